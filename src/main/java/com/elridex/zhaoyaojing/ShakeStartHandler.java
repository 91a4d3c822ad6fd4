/*
 * On code 1, starts ShakeActivity's shakeAnimation on this handler's thread; every message,
 * handled or not, then reaches the base Handler.
 */
package com.elridex.zhaoyaojing;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后开始摇一摇动画
 */
final class ShakeStartHandler extends Handler {
	final ShakeActivity activity;
	
	ShakeStartHandler(ShakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.shakeAnimation.start();
			break;
		}
		super.handleMessage(msg);
	}
}
