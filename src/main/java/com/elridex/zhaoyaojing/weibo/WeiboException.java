/*
 * Unchecked exception carrying an HTTP status; statusCode is -1 when the request failed with an
 * I/O error.
 */
package com.elridex.zhaoyaojing.weibo;

/**
 * 微博请求失败：消息为HTTP状态行，如"HTTP/1.1 400 Bad Request"
 */
public class WeiboException extends RuntimeException {
	private final int statusCode;
	
	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
}
