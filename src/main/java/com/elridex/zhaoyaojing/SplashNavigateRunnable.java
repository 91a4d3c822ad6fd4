/*
 * Sends message 0 to the splash activity's handler, so navigation away from the splash runs on
 * that handler's thread.
 */
package com.elridex.zhaoyaojing;

/**
 * 欢迎页面跳转线程
 */
final class SplashNavigateRunnable implements Runnable {
	
	final ActivityMain activity;
	
	SplashNavigateRunnable(ActivityMain activity) {
		this.activity = activity;
	}

	/**
	 * 线程运行
	 */
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(0);
	}

}
