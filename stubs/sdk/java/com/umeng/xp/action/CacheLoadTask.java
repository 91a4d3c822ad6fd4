/* Stand-in for the Umeng XP ad SDK's ads loader: without params the cached ads of the store, else (or on a
 * cache miss) the ads its source answers for the params; the list (null on failure) goes on through CacheHandler. */
package com.umeng.xp.action;

import android.content.Context;
import android.os.Handler;

import com.umeng.common.Logger;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;

public class CacheLoadTask extends Thread {
	final CacheStore owner;
	final CacheResultListener listener;
	private final Map params;
	private final Handler handler = new CacheHandler(this);

	public CacheLoadTask(CacheStore owner, CacheResultListener listener, int mode, Map params) {
		this.owner = owner;
		this.listener = listener;
		this.params = params;
	}

	@Override
	public void run() {
		List ads = null;
		try {
			String json = params != null ? null : owner.context.getSharedPreferences(owner.prefsName, Context.MODE_PRIVATE).getString(owner.cacheKey, null);
			if (json == null) {
				Map query = params != null ? params : owner.getParams();
				StringBuilder url = new StringBuilder(owner.source).append('?');
				for (Object key : query.keySet()) {
					url.append(key).append('=').append(URLEncoder.encode(String.valueOf(query.get(key)), "UTF-8")).append('&');
				}
				json = new Scanner(new URL(url.toString()).openStream(), "UTF-8").useDelimiter("\\A").next();
			}
			JSONArray array = new JSONArray(json);
			ads = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				ads.add(array.getJSONObject(i));
			}
		} catch (Exception e) {
			Logger.log(owner.tag, "Load failed: " + e);
		}
		handler.sendMessage(handler.obtainMessage(0, ads));
	}
}
