/*
 * Send button handler that checks the stored Weibo authorization before posting. With a linked
 * account whose expiry is still ahead, it saves the typed text, shows a progress dialog and starts
 * WeiboSendThread with the picture path. Otherwise it shows the reauthorization toast and opens an
 * AuthDialog.
 */
package com.elridex.zhaoyaojing;

import android.app.ProgressDialog;
import android.view.View;

import com.elridex.zhaoyaojing.weibo.AuthDialog;

/**
 * 发送按钮监听器类，发送程序动态
 */
final class WeiboSendClickListener implements View.OnClickListener {
	final MonsterShow monsterShow;
	private final String picturePath;
	
	WeiboSendClickListener(MonsterShow monsterShow, String picturePath) {
		this.monsterShow = monsterShow;
		this.picturePath = picturePath;
	}
	
	@Override
	public void onClick(View view) {
		// 读取授权数据
		if (monsterShow.settingsPrefs.isWeiboLinked()) {
			// The stored expiry is compared with the current time in milliseconds, so it is
			// treated as an absolute time; the printed difference is negative while the token is
			// still valid.
			if (System.currentTimeMillis() < monsterShow.settingsPrefs.getWeiboExpiresIn()) {
				System.out.println("时间差值--->"+(System.currentTimeMillis() - monsterShow.settingsPrefs.getWeiboExpiresIn()));
				
				/**
				 * 保存编辑栏中输入的内容
				 */
				monsterShow.shareText = monsterShow.messageInput.getText().toString();
				
				/**
				 * 显示请稍后提示
				 */
				monsterShow.progressDialog = ProgressDialog.show(monsterShow, "请稍候", "正在发送微博……", true);
				/**
				 * 分享微博
				 */
				WeiboSendThread sendThread = new WeiboSendThread(this, picturePath);
				sendThread.start();
			} else {
				// 授权过期，重新获取
				monsterShow.showToast(monsterShow.getString(R.string.need_reauth));
				new AuthDialog().show(monsterShow.activity);
			}
		} else {
			// 未授权，进行授权
			monsterShow.showToast(monsterShow.getString(R.string.need_reauth));
			new AuthDialog().show(monsterShow.activity);
		}
	}
}
