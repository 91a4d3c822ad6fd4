/*
 * Touch listener that swaps a view's background to the pressed resource on press and back to the
 * normal resource on release.
 */
package com.elridex.zhaoyaojing;

import android.view.MotionEvent;
import android.view.View;

final class TouchBackgroundListener implements View.OnTouchListener {
	final SettingActivity activity;
	private final int pressedResource;
	private final int normalResource;
	
	TouchBackgroundListener(SettingActivity activity, int pressed, int normal) {
		this.activity = activity;
		pressedResource = pressed;
		normalResource = normal;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			view.setBackgroundResource(pressedResource);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			view.setBackgroundResource(normalResource);
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs. Other actions, such as a cancel, leave the background as it is.
		return false;
	}
}
