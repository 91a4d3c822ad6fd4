/* Stand-in for the Umeng common SDK's request with a path. */
package com.umeng.common.net;

public abstract class BaseRequest extends Request {
	public BaseRequest(String path) {
		this.path = path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
