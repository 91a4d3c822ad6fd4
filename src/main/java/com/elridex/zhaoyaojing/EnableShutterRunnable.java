/*
 * Sends message 888 to the camera activity's handler, which re-enables the shutter button on the
 * handler's own thread.
 */
package com.elridex.zhaoyaojing;

/**
 * 延时允许快门再次触发
 */
final class EnableShutterRunnable implements Runnable {
	
	final CameraActivity activity;
	
	EnableShutterRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * 延时允许快门触发
	 */
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(888);
	}
}
