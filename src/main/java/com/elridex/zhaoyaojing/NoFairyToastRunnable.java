/*
 * UI-thread task that tells the user no fairy was shaken up; ShakeFetchThread posts it when the
 * answer is "default".
 */
package com.elridex.zhaoyaojing;

final class NoFairyToastRunnable implements Runnable {
	final ShakeFetchThread fetchThread;
	
	NoFairyToastRunnable(ShakeFetchThread fetchThread) {
		this.fetchThread = fetchThread;
	}
	
	@Override
	public void run() {
		fetchThread.activity.showToast("没有摇到妖精，请重试");
	}
}
