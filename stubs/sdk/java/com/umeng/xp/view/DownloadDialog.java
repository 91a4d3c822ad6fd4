/* Stand-in for the Umeng XP ad SDK's download dialog: a plain dialog that downloads the ad's app on "下载". */
package com.umeng.xp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.xp.Ad;
import com.umeng.xp.action.CacheStore;
import com.umeng.xp.download.XpDownloader;

public class DownloadDialog {
	private final AlertDialog dialog;

	public DownloadDialog(Context context, Ad ad, int viewId, int index, CacheStore store) {
		this(context, ad, viewId, 0);
	}

	DownloadDialog(final Context context, final Ad ad, final int viewId, int theme) {
		dialog = new AlertDialog.Builder(context, theme).setTitle(ad.title)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						new XpDownloader(context, ad, viewId, 0).start();
					}
				}).setNegativeButton("取消", null).create();
	}

	public void show() {
		dialog.show();
	}
}
