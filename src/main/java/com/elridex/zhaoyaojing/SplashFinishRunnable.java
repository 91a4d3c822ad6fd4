/*
 * Sends message 0 to the splash activity's handler, so the screen change runs on that handler's
 * thread.
 */
package com.elridex.zhaoyaojing;

/**
 * 发送跳转消息
 */
final class SplashFinishRunnable implements Runnable {
	
	final ActivityMain activity;
	
	SplashFinishRunnable(ActivityMain activity) {
		this.activity = activity;
	}

	/**
	 * 通知Handler跳转
	 */
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(0);
	}

}
