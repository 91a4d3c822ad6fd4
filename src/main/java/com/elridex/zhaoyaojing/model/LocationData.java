package com.elridex.zhaoyaojing.model;

import org.json.JSONObject;

/**
 * 位置数据：y为纬度，x为经度
 */
public final class LocationData {

	private JSONObject location;

	public void setLocation(JSONObject location) {
		this.location = location;
	}

	/**
	 * An absent value gives an empty string.
	 */
	public String getLatitude() {
		// setLocation must be called first, or location is null. Numbers are returned as their
		// text.
		return location.optString("y");
	}

	public String getLongitude() {
		return location.optString("x");
	}
}
