package com.elridex.zhaoyaojing;

import android.content.DialogInterface;
import android.webkit.CookieManager;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	
	LogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The Weibo token is dropped and the expiry sign is set to false explicitly.
		activity.prefs.clearWeiboToken();
		activity.prefs.saveWeiboExpiresInSign(false);
		
		/**
		 * 清空CookieManager中的Cookie
		 */
		CookieManager.getInstance().removeAllCookie();
		
		activity.weiboSwitch.setBackgroundResource(R.drawable.iphone_off);
	}
}
