/*
 * Touch listener for the second tab button. It swaps its background to the selected scan drawable
 * on press and back to normal on release.
 */
package com.elridex.zhaoyaojing;

import android.view.MotionEvent;
import android.view.View;

/**
 * 第二个tab按钮触摸事件监听器
 */
final class TabTwoTouchListener implements View.OnTouchListener {
	
	final MainTabActivity mainTabActivity;
	
	TabTwoTouchListener(MainTabActivity mainTabActivity) {
		this.mainTabActivity = mainTabActivity;
	}

	/**
	 * 触发事件处理
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // 设置按钮触发状态处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.bg_scan_sel);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.bg_scan);
		}
		// Returning false leaves the event unconsumed, so the tab's click handling still runs.
		return false;
	}

}
