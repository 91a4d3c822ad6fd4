/*
 * Runs when the camera finishes auto-focusing: it shows the activity's hint layout, then asks the
 * camera to take a picture. CameraHandler hides that layout again once a saved photo arrives.
 */
package com.elridex.zhaoyaojing;

import android.hardware.Camera;
import android.view.View;

/**
 * 相机自动聚焦监听器
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {
	
	final CameraActivity activity;
	
	AutoFocusListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 自动聚焦后进行拍照
	 */
	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
        // 显示拍照icon
		activity.hintLayout.setVisibility(View.VISIBLE);
        // Only the JPEG callback, the fourth argument, is given; the shutter and raw callbacks are
        // null. The success flag is not checked, so the shot is taken either way.
        activity.camera.takePicture(null, null, null, activity.pictureCallback);
    }

}
