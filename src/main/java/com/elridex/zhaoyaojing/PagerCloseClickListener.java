/*
 * Back button handler on the result page; it closes MonsterShow, reached through the adapter that
 * created it.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

final class PagerCloseClickListener implements View.OnClickListener {
	final MonsterPagerAdapter adapter;
	
	PagerCloseClickListener(MonsterPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		adapter.monsterShow.finish();
	}
}
