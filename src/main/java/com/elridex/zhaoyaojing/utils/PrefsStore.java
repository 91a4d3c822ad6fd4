/*
 * Wraps the app's private SharedPreferences file for the Weibo token and expiry, client id,
 * version and IMEI, and location. One editor is created in the constructor and reused, and every
 * setter commits synchronously before returning. Getters fall back to fixed defaults when a key is
 * absent.
 */
package com.elridex.zhaoyaojing.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
	private Context		context;
	private SharedPreferences			prefs;
	private SharedPreferences.Editor	editor;

	public PrefsStore(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences(
				"com.elridex.zhaoyaojing_preferences", Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	/**
	 * Removes the token and clears the linked flag in one commit, so isWeiboLinked reads false
	 * afterwards.
	 */
	public final void clearWeiboToken() {
		editor.remove("access_token");
		editor.putBoolean("weibo_flag", false);
		editor.commit();
	}

	public final void saveWeiboExpiresIn(long expires_in) {
		editor.putLong("weibo_expires_in", expires_in);
		editor.commit();
	}

	public final void saveWeiboExpiresInSign(Boolean flag) {
		editor.putBoolean("weibo_expires_in_sign", flag);
		editor.commit();
	}

	/**
	 * Storing a token also sets weibo_flag, which isWeiboLinked reads.
	 */
	public final void saveAccessToken(String access_token) {
		editor.putString("access_token", access_token);
		editor.putBoolean("weibo_flag", true);
		editor.commit();
	}

	public final void saveVersionAndImei(String version, String imei) {
		editor.putString("versionCode", version);
		editor.putString("imei", imei);
		editor.commit();
	}

	public final String getAccessToken() {
		return prefs.getString("access_token", null);
	}

	public final void saveClientId(String clientId) {
		editor.putString("client_id", clientId);
		editor.commit();
	}

	public final void saveLocation(String lat, String lon) {
		editor.putString("lat", lat);
		editor.putString("lon", lon);
		editor.commit();
	}

	public final Boolean isWeiboLinked() {
		return this.prefs.getBoolean("weibo_flag", false);
	}

	public final String getClientId() {
		// Defaults: client id "1", fixed latitude and longitude strings, and an expiry of 0.
		return this.prefs.getString("client_id", "1");
	}

	public final String getLat() {
		return this.prefs.getString("lat", "38.1111");
	}

	public final String getLon() {
		return this.prefs.getString("lon", "118.1111");
	}

	public final Long getWeiboExpiresIn() {
		return this.prefs.getLong("weibo_expires_in", 0);
	}
}
