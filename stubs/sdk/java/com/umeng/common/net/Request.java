/* Stand-in for the Umeng common SDK's request: a JSON body sent to url (the report server, set by the host). */
package com.umeng.common.net;

import org.json.JSONObject;

public abstract class Request {
	public static String url;
	protected String path;

	public abstract String getBody();

	public abstract String getUrl();

	public abstract JSONObject toJson();
}
