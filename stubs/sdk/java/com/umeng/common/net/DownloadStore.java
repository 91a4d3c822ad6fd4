/* Stand-in for the Umeng common SDK's download store: text kept per table and key in SharedPreferences. */
package com.umeng.common.net;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadStore {
	private final SharedPreferences prefs;

	private DownloadStore(Context context) {
		prefs = context.getSharedPreferences("umeng_download_store", Context.MODE_PRIVATE);
	}

	public static DownloadStore getInstance(Context context) {
		return new DownloadStore(context);
	}

	public void insert(String table, String key) {
		update(table, key, "");
	}

	public void update(String table, String key, String data) {
		prefs.edit().putString(table + key, data).commit();
	}

	public String query(String table, String key) {
		return prefs.getString(table + key, null);
	}

	public void delete(String table, String key) {
		prefs.edit().remove(table + key).commit();
	}
}
