/*
 * Handles the repost button. It checks that a Weibo account is linked and that its token has not
 * expired, showing a toast and the auth dialog otherwise. It then shows a progress dialog, reads
 * the text box and starts a ShareThread for the given Weibo id.
 */
package com.elridex.zhaoyaojing;

import android.app.ProgressDialog;
import android.view.View;

import com.elridex.zhaoyaojing.weibo.AuthDialog;

/**
 * 微博分享点击事件监听器
 */
final class ShareClickListener implements View.OnClickListener {
	
	private final String weiboId;
	
	final ShakeShow shakeShow;
	
	ShareClickListener(ShakeShow shakeShow, String weiboId) {
		this.shakeShow = shakeShow;
		this.weiboId = weiboId;
	}

	/**
	 * 点击发送按钮
	 */
	@Override
	public final void onClick(View v) {
        // Without authorization, show the auth dialog and skip sharing.
        if (!shakeShow.session.isWeiboLinked()) {
        	shakeShow.showToast(shakeShow.getString(R.string.not_authorized));
        	new AuthDialog().show(shakeShow);
        	return;
        }
        // The stored expiry is compared with the current time in milliseconds, so it is an
        // absolute time. At or past it, the token counts as expired.
        if (System.currentTimeMillis() >= shakeShow.session.getWeiboExpiresIn()) {
        	shakeShow.showToast(shakeShow.getString(R.string.not_authorized));
        	new AuthDialog().show(shakeShow);
        	return;
        }
        System.out.println("时间差值--->" + (System.currentTimeMillis() - shakeShow.session.getWeiboExpiresIn()));
        shakeShow.progressDialog =
        	ProgressDialog.show(shakeShow.context, "请稍候", "正在转发微博……", true);
        // The text is read here on the UI thread and stored, because ShareThread reads
        // shareContent from its own thread.
        shakeShow.shareContent = shakeShow.contentEdit.getText().toString();
        // 分享微博
    	new ShareThread(this, weiboId).start();
	}

}
