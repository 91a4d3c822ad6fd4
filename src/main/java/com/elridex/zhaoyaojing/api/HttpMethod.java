/*
 * HttpTask treats every value but POST as a query-string GET.
 */
package com.elridex.zhaoyaojing.api;

/**
 * 请求方式
 */
public enum HttpMethod {
	GET, POST
}
