/*
 * Copies every orientation reading from the sensor into the camera activity's orientation field.
 * That field is read when a picture is taken.
 */
package com.elridex.zhaoyaojing;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 自定义相机方向改变监听器
 */
final class OrientationListener extends OrientationEventListener {
	
	final CameraActivity activity;
	
	public OrientationListener(CameraActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * 处理事件发生
	 */
	@Override
	public final void onOrientationChanged(int orientation) {
		// Values are stored as given, including ORIENTATION_UNKNOWN (-1) when the device lies
		// flat.
		activity.orientation = orientation;
    }
}
