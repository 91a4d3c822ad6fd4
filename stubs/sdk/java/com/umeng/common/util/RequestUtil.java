/* Stand-in for the Umeng common SDK's request helper: params and path as a JSON body. */
package com.umeng.common.util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {
	public static JSONObject build(Map params, String path) {
		JSONObject body = new JSONObject(params);
		try {
			body.put("path", path);
		} catch (JSONException e) {
		}
		return body;
	}
}
