/*
 * Forwards each response to MonsterShow.handleResult together with its activity, dropping null or
 * empty results because TextUtils.isEmpty is true for both.
 */
package com.elridex.zhaoyaojing;

import android.text.TextUtils;

import com.elridex.zhaoyaojing.api.ResponseCallback;

final class MonsterResultCallback implements ResponseCallback {

	final MonsterShow monsterShow;

	MonsterResultCallback(MonsterShow monsterShow) {

		this.monsterShow = monsterShow;
	}

	@Override
	public final void onResponse(String result) {

		if (!TextUtils.isEmpty(result)) {
			MonsterShow.handleResult(monsterShow, result);
		}
	}
}
