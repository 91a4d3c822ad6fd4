/*
 * Starts one ad download: the constructor wires a Downloader with the ad's title and URL to a
 * DownloadListener, which reads this object's context, ad, viewId and type for its reports.
 */
package com.umeng.xp.download;

import android.content.Context;
import android.util.Log;

import com.umeng.common.net.Downloader;
import com.umeng.xp.Ad;

public class XpDownloader {
	static final String TAG = XpDownloader.class.getName();
	int viewId;
	int type;
	Context context;
	Ad ad;
	private Downloader downloader;

	public XpDownloader(Context context, Ad ad, int viewId, int type) {

		this.context = context;
		this.ad = ad;
		this.viewId = viewId;
		this.type = type;
		downloader = new Downloader(this.context, "", this.ad.title,
				this.ad.url, new DownloadListener(this));
	}

	public final void start() {
		Log.d(TAG, "start Download.");
		downloader.start();
	}
}
