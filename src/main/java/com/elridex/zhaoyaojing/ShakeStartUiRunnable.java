/*
 * UI-thread task that ShakeFetchThread posts first, showing the loading indicator before the
 * download begins.
 */
package com.elridex.zhaoyaojing;

final class ShakeStartUiRunnable implements Runnable {
	final ShakeFetchThread fetchThread;
	
	ShakeStartUiRunnable(ShakeFetchThread fetchThread) {
		this.fetchThread = fetchThread;
	}
	
	@Override
	public void run() {
		/**
		 * 显示加载提示
		 */
		fetchThread.activity.showLoading();
	}
}
