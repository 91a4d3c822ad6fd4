/*
 * Main-thread handler for the splash screen. On message 0 it starts MiddleActivity, sets the
 * transition and finishes the splash activity; any other code is ignored.
 */
package com.elridex.zhaoyaojing;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 主界面跳转至中间页面的Handler
 */
final class MainJumpHandler extends Handler {
	
	final ActivityMain activity;
	
	MainJumpHandler(ActivityMain activity) {
		this.activity = activity;
	}

	/**
	 * 处理事务
	 * @param msg Message
	 */
	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
		case 0:
			Intent intent = new Intent(activity, MiddleActivity.class);
			activity.startActivity(intent);
			// 横向切换过场
			activity.overridePendingTransition(0, android.R.anim.slide_out_right);
			// Finishing removes the splash screen from the back stack, so Back from MiddleActivity
			// does not return to it.
			activity.finish();
			break;
		default:
			break;
		}
    }

}
