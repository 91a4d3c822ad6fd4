package com.umeng.xp.download;

import android.content.Context;
import android.util.Log;

import com.umeng.common.net.Downloader;
import com.umeng.xp.Ad;

public class XpDownloader {
	static final String TAG = XpDownloader.class.getName();
	int requestType;
	int appId;
	Context context;
	Ad config;
	private Downloader downloader;

	public XpDownloader(Context context, Ad config, int requestType, int appId) {

		this.context = context;
		this.config = config;
		this.requestType = requestType;
		this.appId = appId;
		downloader = new Downloader(this.context, "", this.config.title,
				this.config.url, new DownloadListener(this));
	}

	public final void start() {
		Log.d(TAG, "start Download.");
		downloader.start();
	}
}
