/*
 * Handler that, on code 1, moves ShakeShow's pager to page index 1; every message then goes to the
 * base Handler.
 */
package com.elridex.zhaoyaojing;

import android.os.Handler;
import android.os.Message;

final class ShakeShowHandler extends Handler {
	final ShakeShow show;
	
	ShakeShowHandler(ShakeShow show) {
		this.show = show;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			show.viewPager.setCurrentItem(1);
			break;
		}
		super.handleMessage(msg);
	}
}
