/*
 * UI-thread task that hides the loading indicator once ShakeFetchThread's download returns, before
 * the result is checked.
 */
package com.elridex.zhaoyaojing;

final class ShakeEndUiRunnable implements Runnable {
	final ShakeFetchThread fetchThread;
	
	ShakeEndUiRunnable(ShakeFetchThread fetchThread) {
		this.fetchThread = fetchThread;
	}
	
	@Override
	public void run() {
		/**
		 * 隐藏加载提示
		 */
		fetchThread.activity.hideLoading();
	}
}
