/*
 * Worker that posts the saved text and the picture through MonsterShow.sendWeibo, adding a hashtag
 * and arrowText in front of the text, then closes the progress dialog.
 */
package com.elridex.zhaoyaojing;

import android.os.Looper;

import com.elridex.zhaoyaojing.weibo.WeiboClient;

final class WeiboSendThread extends Thread {
	final WeiboSendClickListener listener;
	private final String picturePath;
	
	WeiboSendThread(WeiboSendClickListener listener, String picturePath) {
		this.listener = listener;
		this.picturePath = picturePath;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		try {
			listener.monsterShow.sendWeibo(WeiboClient.getInstance(),
					WeiboClient.getAppKey(),
					listener.monsterShow.settingsPrefs.getAccessToken(),
					picturePath, "#照妖镜#" + listener.monsterShow.arrowText + listener.monsterShow.shareText, "", "");
		} finally {
			// The dismiss sits in finally so the dialog closes even when sending throws; it relies
			// on progressDialog being set before the thread starts.
			listener.monsterShow.progressDialog.dismiss();
		}
	}
}
