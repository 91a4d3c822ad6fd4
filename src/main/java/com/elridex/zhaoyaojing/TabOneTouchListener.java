/*
 * Touch listener for the first tab button. It swaps its background to the selected shake drawable
 * on press and back to normal on release.
 */
package com.elridex.zhaoyaojing;

import android.view.MotionEvent;
import android.view.View;

/**
 * 第一个tab按钮触摸事件监听器
 */
final class TabOneTouchListener implements View.OnTouchListener {
	
	final MainTabActivity mainTabActivity;
	
	TabOneTouchListener(MainTabActivity mainTabActivity) {
		this.mainTabActivity = mainTabActivity;
	}

	/**
	 * 触发事件处理
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // 设置按钮触发状态处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.bg_shake_sel);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.bg_shake);
		}
		// Returning false leaves the event unconsumed, so the tab's click handling still runs.
		return false;
	}

}
