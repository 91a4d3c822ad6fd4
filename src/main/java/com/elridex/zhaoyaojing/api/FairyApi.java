/*
 * Builds the parameter map for each server call and hands it to a fresh HttpTask as a GET. The
 * request runs off the main thread, and the callback later receives the body or null. A new task
 * is needed per call because an AsyncTask runs only once.
 */
package com.elridex.zhaoyaojing.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 照妖镜服务器接口
 */
public final class FairyApi {

	/**
	 * 服务器地址，可由系统属性zhaoyaojing.api.url设置
	 */
	public static String baseUrl = System.getProperty("zhaoyaojing.api.url", "http://127.0.0.1:18080/");

	/**
	 * 摇一摇：取附近别人的妖精
	 */
	public static void shake(String cid, String lat, String lon, ResponseCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", cid);
		params.put("lat", lat);
		params.put("lon", lon);
		// The action is appended straight to baseUrl, so baseUrl has to end with a slash.
		new HttpTask(callback).execute(HttpMethod.GET, "shake", params);
	}

	/**
	 * 上报分享
	 */
	public static void reportShare(String id, String type, ResponseCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("type", type);
		new HttpTask(callback).execute(HttpMethod.GET, "share", params);
	}
}
