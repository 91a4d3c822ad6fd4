/*
 * Ordered parameter map. Adding an existing key replaces its value but keeps its first position.
 */
package com.elridex.zhaoyaojing.weibo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 微博请求参数，按加入顺序发送
 */
public class FormParams {
	final Map<String, String> values = new LinkedHashMap<String, String>();
	
	public void add(String key, String value) {
		values.put(key, value);
	}
}
