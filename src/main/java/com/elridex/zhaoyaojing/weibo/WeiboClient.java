/*
 * Process-wide singleton that holds the current AuthRequest, set by AuthDialog after login. It
 * builds a statuses/show GET and sends it synchronously through WeiboRequest.send.
 */
package com.elridex.zhaoyaojing.weibo;

import android.content.Context;

/**
 * 新浪微博客户端：保存授权，读取微博
 */
public class WeiboClient {
	public static final String BASE_URL = System.getProperty("zhaoyaojing.weibo.url", "http://127.0.0.1:18081/2/");
	
	private static final WeiboClient instance = new WeiboClient();
	
	/**
	 * Null until authorize is called.
	 */
	private AuthRequest accessToken;
	
	public static WeiboClient getInstance() {
		return instance;
	}
	
	public static String getAppKey() {
		return System.getProperty("zhaoyaojing.weibo.appkey", "2812345678");
	}
	
	public void authorize(AuthRequest accessToken) {
		this.accessToken = accessToken;
	}
	
	public AuthRequest getAccessToken() {
		return accessToken;
	}
	
	// 读取一条微博（statuses/show），返回其JSON
	public String request(Context context, String statusId, RequestParams params) throws WeiboException {
		// Only the token is taken from params, and a null params sends an empty token. The call
		// blocks on the network, so Android requires it to run off the main thread.
		String token = params == null ? "" : params.values.get("access_token");
		return WeiboRequest.send(BASE_URL + "statuses/show.json?id=" + statusId + "&access_token=" + token, "GET", null);
	}
}
