/*
 * Immutable holder for the access token that WeiboClient keeps after authorization.
 */
package com.elridex.zhaoyaojing.weibo;

/**
 * 微博授权：access token
 */
public class AuthRequest {
	private final String token;
	
	public AuthRequest(String token, String appKey) {
		this.token = token;
	}
	
	public String getToken() {
		return token;
	}
}
