/*
 * Switches monsterShow's view pager to page 1 when the tab button this listener is attached to is
 * clicked.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

final class TabOneClickListener implements View.OnClickListener {

	final MonsterShow monsterShow;

	TabOneClickListener(MonsterShow monsterShow) {

		this.monsterShow = monsterShow;
	}

	@Override
	public final void onClick(View v) {

		monsterShow.viewPager.setCurrentItem(1);
	}
}
