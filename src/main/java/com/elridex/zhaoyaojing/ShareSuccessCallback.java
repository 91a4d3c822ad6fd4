/*
 * Handles FairyApi's reply to a share report by ignoring its content and printing a success line
 * to standard output.
 */
package com.elridex.zhaoyaojing;

import com.elridex.zhaoyaojing.api.ResponseCallback;

final class ShareSuccessCallback implements ResponseCallback {

	final MonsterShow monsterShow;

	ShareSuccessCallback(MonsterShow monsterShow) {

		this.monsterShow = monsterShow;
	}

	@Override
	public final void onResponse(String result) {

		System.out.println("分享自己微博，上报成功");

	}
}
