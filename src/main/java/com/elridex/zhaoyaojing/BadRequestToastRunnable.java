/*
 * Runnable that shows a toast asking the user to edit the default post text when a Weibo error
 * reports a 400 Bad Request.
 */
package com.elridex.zhaoyaojing;

import com.elridex.zhaoyaojing.weibo.WeiboException;

final class BadRequestToastRunnable implements Runnable {
	final ShakeShow show;
	private final WeiboException exception;
	
	BadRequestToastRunnable(ShakeShow show, WeiboException e) {
		this.show = show;
		exception = e;
	}
	
	@Override
	public void run() {
		// Only an exact match of this status string shows the toast; any other error message does
		// nothing.
		if (exception.getMessage().equals("HTTP/1.1 400 Bad Request")) {
			show.showToast("请修改微博默认内容，重新发送。");
		}
	}
}
