/*
 * Holds a weibo id and a user id: parse reads them from JSON and toJson writes them back. A
 * JSONException inside toJson gives null.
 */
package com.elridex.zhaoyaojing.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享到微博的妖怪：微博id与用户id
 */
public class FairyResult {
	private String wid, uid;
	
	// 缺少的字段读作空串
	public void parse(JSONObject json) {
		wid = json.optString("wid");
		uid = json.optString("uid");
	}
	
	public String toJson() {
		try {
			return new JSONObject().put("wid", wid).put("uid", uid).toString();
		} catch (JSONException e) {
			return null;
		}
	}
	
	public String getWid() {
		return wid;
	}
}
