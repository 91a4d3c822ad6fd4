/*
 * Swaps the shutter button's background to the selected drawable on press and back to the normal
 * one on release.
 */
package com.elridex.zhaoyaojing;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拍照触发快门事件监听器
 */
final class ShutterTouchListener implements View.OnTouchListener {
	
	final CameraActivity activity;
	
	ShutterTouchListener(CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * 触摸事件处理
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // 按下与抬起时切换背景
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.bg_shutter_sel);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.bg_shutter);
		}
		// Returning false leaves the event unconsumed, so the shutter's click handling on the same
		// view still runs.
		return false;
	}

}
