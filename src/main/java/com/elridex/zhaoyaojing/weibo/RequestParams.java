/*
 * Form parameters that store the access token under the key access_token.
 */
package com.elridex.zhaoyaojing.weibo;

/**
 * 带access token的请求参数
 */
public class RequestParams extends FormParams {
	
	public void setAccessToken(String accessToken) {
		add("access_token", accessToken);
	}
}
