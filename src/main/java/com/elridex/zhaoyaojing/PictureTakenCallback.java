package com.elridex.zhaoyaojing;

import android.hardware.Camera;

/**
 * 相机拍照完成回调对象
 */
final class PictureTakenCallback implements Camera.PictureCallback {
	
	final CameraActivity activity;
	
	/**
	 * Orientation is read at capture time and turned into an index (0-4) by CameraActivity before
	 * the photo is saved.
	 */
	PictureTakenCallback(CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * 拍照完成事件触发
	 * @param data
	 */
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		// 保存照片
		CameraActivity.startPictureThread(activity, data, CameraActivity.getOrientationIndex(activity.orientation));
	}

}
