/*
 * Swaps the switch-camera button's background to the selected drawable on press and back to the
 * normal one on release.
 */
package com.elridex.zhaoyaojing;

import android.view.MotionEvent;
import android.view.View;

/**
 * 相机切换摄像头按钮触摸事件监听器
 */
final class SwitchCameraTouchListener implements View.OnTouchListener {
	
	final CameraActivity activity;
	
	SwitchCameraTouchListener(CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * 触发事件处理
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // 切换摄像头
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.bg_switch_sel);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.bg_switch);
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}

}
