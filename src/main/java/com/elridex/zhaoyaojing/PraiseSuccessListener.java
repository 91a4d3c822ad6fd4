/*
 * Response callback for a successful praise request. It only logs a message and ignores the
 * returned string.
 */
package com.elridex.zhaoyaojing;

import com.elridex.zhaoyaojing.api.ResponseCallback;

/**
 * 顶妖精成功回调
 */
final class PraiseSuccessListener implements ResponseCallback {
	
	final ShakeShow shakeShow;
	
	PraiseSuccessListener(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	/**
	 * 顶妖精成功回调函数
	 * @param result 返回的字符串
	 */
	@Override
	public final void onResponse(String result) {
		System.out.println("顶妖精，成功");
	}

}
