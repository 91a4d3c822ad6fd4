/*
 * Request whose body is built from its parameter map plus the path set through setPath, sent to
 * the static URL that BaseRequest holds.
 */
package com.umeng.xp.download;

import com.umeng.common.net.BaseRequest;
import com.umeng.common.util.RequestUtil;

import java.util.Map;

import org.json.JSONObject;

public final class DownloadRequest extends BaseRequest {

	private Map params;

	public DownloadRequest(Map params) {
		super("");
		this.params = params;
	}

	@Override
	public void setPath(String s) {
		path = s;
	}

	@Override
	public String getBody() {
		return RequestUtil.build(params, path).toString();
	}

	@Override
	public String getUrl() {
		return BaseRequest.url;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

}
