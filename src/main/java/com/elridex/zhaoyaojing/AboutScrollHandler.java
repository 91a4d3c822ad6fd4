/*
 * Each message scrolls the AboutActivity's scroll view 5 pixels further right from its current
 * horizontal position, always at vertical 0.
 */
package com.elridex.zhaoyaojing;

import android.os.Handler;
import android.os.Message;

final class AboutScrollHandler extends Handler {

	final AboutActivity activity;

	AboutScrollHandler(AboutActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.scrollView.smoothScrollTo(activity.scrollView.getScrollX() + 5, 0);
	}
}
