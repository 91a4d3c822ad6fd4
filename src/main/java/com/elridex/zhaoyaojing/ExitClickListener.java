/*
 * Closes the MonsterShow activity by calling finish whenever the attached view is clicked.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	final MonsterShow monsterShow;

	ExitClickListener(MonsterShow monsterShow) {

		this.monsterShow = monsterShow;
	}

	@Override
	public final void onClick(View v) {

		monsterShow.finish();

	}
}
