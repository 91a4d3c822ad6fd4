/*
 * Runnable that shows the 穿越成功 toast through the splash activity when run.
 */
package com.elridex.zhaoyaojing;

/**
 * 穿越成功提示
 */
final class SuccessToastRunnable implements Runnable {
	
	final ActivityMain activity;
	
	SuccessToastRunnable(ActivityMain activity) {
		this.activity = activity;
	}

	/**
	 * 提示穿越成功
	 */
	@Override
	public final void run() {
		activity.showToast("穿越成功");
	}
	
}
