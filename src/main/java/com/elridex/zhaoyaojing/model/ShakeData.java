package com.elridex.zhaoyaojing.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇返回的一个精灵的数据
 */
public final class ShakeData {
	
	// The fairy's id; ShakeShow passes it on as "id" to ding and share.
	private int fairyId;
	
	private long weiboId;
	
	private int hitCount;
	
	private String monsterDescription;
	
	private double distance;
	
	/**
	 * 解析服务器返回的精灵
	 * @param json {"id", "wid", "hits", "description", "distance"}
	 * @return 自身
	 */
	public final ShakeData parse(JSONObject json) throws JSONException {
		// Every key is required. A missing or mistyped field throws JSONException after the
		// earlier fields have already been set.
		fairyId = json.getInt("id");
		weiboId = json.getLong("wid");
		hitCount = json.getInt("hits");
		monsterDescription = json.getString("description");
		distance = json.getDouble("distance");
		return this;
	}
	
	public final int getFairyId() {
		return fairyId;
	}
	
	/**
	 * Kept as long, as read by getLong for "wid".
	 */
	public final long getWeiboId() {
		return weiboId;
	}
	
	public final int getHitCount() {
		return hitCount;
	}
	
	public final String getMonsterDescription() {
		return monsterDescription;
	}
	
	public final double getDistance() {
		return distance;
	}
	
}
