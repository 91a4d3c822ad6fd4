/*
 * Background thread that reposts a Weibo post. The text is the #照妖镜# tag, then the show screen's
 * arrow text, then the user's content. The progress dialog is dismissed afterwards.
 */
package com.elridex.zhaoyaojing;

import android.os.Looper;

import com.elridex.zhaoyaojing.weibo.WeiboClient;
import com.elridex.zhaoyaojing.weibo.WeiboException;

/**
 * 分享线程
 */
final class ShareThread extends Thread {
	
	private final String weiboId;
	
	final ShareClickListener shareListener;
	
	ShareThread(ShareClickListener shareListener, String weiboId) {
		this.shareListener = shareListener;
		this.weiboId = weiboId;
	}
	
	@Override
	public final void run() {
		// Gives this thread a Looper, so that any Handler or Toast created during the repost call
		// does not throw; the loop is never run.
		Looper.prepare();
		try {
			// 转发微博
			shareListener.shakeShow.repostWeibo(WeiboClient.getInstance(), WeiboClient.getAppKey(),
					WeiboClient.getInstance().getAccessToken().getToken(),
					weiboId,
					"#照妖镜#" + shareListener.shakeShow.arrowText + shareListener.shakeShow.shareContent,
					"3");
		} catch (WeiboException e) {
			// The finally block below dismisses the dialog both after success and after a
			// WeiboException.
			e.printStackTrace();
		} finally {
			// 关闭进度条
			shareListener.shakeShow.progressDialog.dismiss();
		}
    }

}
