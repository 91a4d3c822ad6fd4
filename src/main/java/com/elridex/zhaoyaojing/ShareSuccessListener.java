package com.elridex.zhaoyaojing;

import com.elridex.zhaoyaojing.api.ResponseCallback;

/**
 * 分享别人回调函数
 */
final class ShareSuccessListener implements ResponseCallback {
	
	final ShakeShow shakeShow;
	
	ShareSuccessListener(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	/**
	 * 分享微博成功回调函数
	 * @param result 返回的字符串
	 */
	@Override
	public final void onResponse(String result) {
		// Only logs; the result string is never parsed, so any reply reaching here counts as a
		// reported share.
		System.out.println("分享别人微博，上报成功");
	}
	
}
