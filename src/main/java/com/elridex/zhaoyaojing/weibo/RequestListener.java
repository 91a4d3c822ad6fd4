/*
 * WeiboRequest calls onWeiboError when send throws a WeiboException, and onSubmitSuccess
 * otherwise.
 */
package com.elridex.zhaoyaojing.weibo;

/**
 * 微博请求结果，在请求线程上回调
 */
public interface RequestListener {
	
	void onSubmitSuccess(String response);
	
	void onWeiboError(WeiboException e);
}
