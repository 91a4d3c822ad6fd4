package com.elridex.zhaoyaojing;

import android.text.TextUtils;

import com.elridex.zhaoyaojing.api.ResponseCallback;

/**
 * 处理用户输入文字监听器
 */
final class TextSubmitListener implements ResponseCallback {
	
	final MainTabActivity mainTabActivity;
	
	TextSubmitListener(MainTabActivity mainTabActivity) {
		this.mainTabActivity = mainTabActivity;
	}
	
	/**
	 * 用户输入文字信息后触发事件
	 * @param text 文字信息
	 */
	@Override
	public final void onResponse(String text) {
		// Null or empty text is ignored, so a saved client id is never overwritten by a blank one.
		if (!TextUtils.isEmpty(text)) {
			mainTabActivity.preferences.saveClientId(text);
		}
	}

}
