package com.elridex.zhaoyaojing.api;

/**
 * 服务器应答回调
 */
public interface ResponseCallback {

	/**
	 * @param response 应答内容，失败时为null
	 */
	void onResponse(String response);
}
