/* Stand-in for the Umeng XP ad SDK's ads slot: where its ads come from (source, a URL answering a JSON array
 * of ads) and where they are cached (SharedPreferences prefsName, key cacheKey). */
package com.umeng.xp.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CacheStore {
	public Context context;
	public String prefsName = "umeng_xp_cache", tag = "XpCache", cacheKey, source, channel;
	public int cacheMode, type;

	public CacheStore(String key) {
		cacheKey = key;
	}

	public Map getParams() {
		Map params = new HashMap();
		params.put("channel", channel);
		params.put("type", String.valueOf(type));
		return params;
	}

	public void cacheResults(List list) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(cacheKey, new JSONArray(list).toString()).commit();
	}
}
