/*
 * Runnable that shows the auth-not-passed string as a toast through the show activity when run.
 */
package com.elridex.zhaoyaojing;

/**
 * 显示提示信息线程
 */
final class ToastRunnable implements Runnable {
	
	final ShakeShow shakeShow;
	
	ToastRunnable(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	/**
	 * 显示提示信息
	 */
	@Override
	public final void run() {
		shakeShow.showToast(shakeShow.getString(R.string.auth_not_passed));
	}
	
	
}
