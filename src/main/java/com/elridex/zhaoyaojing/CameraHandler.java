/*
 * Main-thread handler for the camera screen that turns message codes from the photo-save thread
 * and the shutter timer into UI actions.
 */
package com.elridex.zhaoyaojing;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 拍照界面的Handler
 */
final class CameraHandler extends Handler {
	
	final CameraActivity activity;
	
	CameraHandler(CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理事务
	 * @param msg Message
	 */
	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
		// Code 2 is sent by PhotoSaveThread after a successful save; msg.obj is the saved file
		// path, passed on to ProcessActivity under the "filename" extra.
		case 2:
			// 隐藏相机提示布局
			activity.hintLayout.setVisibility(View.GONE);
			// 保存完成，启动图片处理Activity
			String filename = (String) msg.obj;
			Intent intent = new Intent(activity, ProcessActivity.class);
			intent.putExtra("filename", filename);
			activity.startActivity(intent);
			break;
		// Code 3 is sent when writing the photo file throws.
		case 3:
			// 图片保存出错
			activity.showToast("拍照失败");
			break;
		// Code 888 comes from EnableShutterRunnable and makes the shutter button usable again.
		case 888:
			// 相机快门触发按钮可用
			activity.takePhotoButton.setEnabled(true);
			activity.takePhotoButton.setClickable(true);
			break;
		default:
			break;
		}
    }
}
