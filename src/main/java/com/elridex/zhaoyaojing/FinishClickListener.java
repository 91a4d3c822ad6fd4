/*
 * Calls finish on the MonsterShow activity when the view it is attached to is clicked.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final MonsterShow monsterShow;

	FinishClickListener(MonsterShow monsterShow) {

		this.monsterShow = monsterShow;
	}

	@Override
	public final void onClick(View v) {

		monsterShow.finish();

	}
}
