/*
 * Handler that turns message code 888 into a call to the activity's onShake; every message then
 * goes to the base Handler.
 */
package com.elridex.zhaoyaojing;

import android.os.Handler;
import android.os.Message;

final class ShakeEventHandler extends Handler {
	final ShakeActivity activity;
	
	ShakeEventHandler(ShakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 888:
			activity.onShake();
			break;
		}
		super.handleMessage(msg);
	}
}
