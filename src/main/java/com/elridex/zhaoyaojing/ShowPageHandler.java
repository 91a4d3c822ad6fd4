/*
 * Moves monsterShow's view pager to page 1 on a message with what 1, ignores all others, then
 * passes the message to the base Handler.
 */
package com.elridex.zhaoyaojing;

import android.os.Handler;
import android.os.Message;

final class ShowPageHandler extends Handler {

	final MonsterShow monsterShow;

	ShowPageHandler(MonsterShow monsterShow) {

		this.monsterShow = monsterShow;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:

			monsterShow.viewPager.setCurrentItem(1);
			break;

		default:

			break;
		}
		super.handleMessage(msg);
	}
}
