/*
 * Uncaught-exception handler for the camera screen. It releases the activity's camera if one is
 * open, then deletes the temporary photo files. The null check covers a crash before the camera
 * was opened.
 */
package com.elridex.zhaoyaojing;

/**
 * 拍照Activity独立捕捉崩溃
 */
final class CameraCrashHandler implements Thread.UncaughtExceptionHandler {
	
	final CameraActivity activity;
	
	CameraCrashHandler(CameraActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 捕捉异常，关闭相机，删除未处理文件
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// 关闭相机
		if (activity.camera != null) {
			activity.camera.release();
		}
		// 删除未处理临时文件
		activity.deleteTempPhotos();
	}

}
