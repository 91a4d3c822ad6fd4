/*
 * Request built from a plain parameter map that can round-trip through JSON, which lets
 * DownloadListener store it as text and rebuild it later.
 */
package com.umeng.xp.download;

import com.umeng.common.net.Request;
import com.umeng.common.util.RequestUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final public class DownloadResult extends Request {
	public Map params;

	public DownloadResult(Map object) {
		params = object;
	}

	public static DownloadResult fromJson(JSONObject objects)
			throws JSONException {
		// Copies only top-level keys; for example, {"a":1,"b":{"c":2}} yields a map with a and b,
		// and b still holds its nested JSONObject.
		Iterator<String> iter = objects.keys();
		Map param = new HashMap();
		while (iter.hasNext()) {
			String key = iter.next();
			param.put(key, objects.get(key));
		}
		return new DownloadResult(param);
	}

	@Override
	public JSONObject toJson() {
		return new JSONObject(params);
	}

	@Override
	public String getBody() {
		return RequestUtil.build(params, path).toString();
	}

	@Override
	public String getUrl() {
		return url;
	}

}
