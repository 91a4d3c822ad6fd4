/* Stand-in for the Umeng XP ad SDK's report builder: collects the report's params into a DownloadResult. */
package com.umeng.xp.download;

import android.content.Context;

import com.umeng.xp.Ad;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class DownloadBuilder {
	private final Map params = new HashMap();

	public DownloadBuilder(Context context) {
	}

	private DownloadBuilder put(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public DownloadBuilder setAction(int action) {
		return put("action", action);
	}

	public DownloadBuilder setType(int type) {
		return put("type", type);
	}

	public DownloadBuilder setStatus(int status) {
		return put("status", status);
	}

	public DownloadBuilder setViewId(int viewId) {
		return put("view_id", viewId);
	}

	public DownloadBuilder setAds(Ad[] ads) {
		JSONArray names = new JSONArray();
		for (Ad ad : ads) {
			names.put(ad.packageName);
		}
		return put("ads", names);
	}

	public DownloadBuilder setSource(String source) {
		return put("source", source);
	}

	public DownloadBuilder setChannel(String channel) {
		return put("channel", channel);
	}

	public DownloadResult build() {
		return new DownloadResult(params);
	}
}
