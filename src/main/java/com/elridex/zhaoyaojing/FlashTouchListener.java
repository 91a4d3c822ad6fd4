/*
 * Swaps the flash button's background to the selected drawable on press and back to the normal one
 * on release.
 */
package com.elridex.zhaoyaojing;

import android.view.MotionEvent;
import android.view.View;

/**
 * 相机闪光灯按钮触摸事件监听器
 */
final class FlashTouchListener implements View.OnTouchListener {
	
	final CameraActivity activity;
	
	FlashTouchListener(CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * 触发事件处理
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // 闪光灯
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.bg_flash_sel);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.bg_flash);
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
