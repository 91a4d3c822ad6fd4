/*
 * Shows monsterShow's toast with the R.string.failure text, read from that activity's own
 * resources.
 */
package com.elridex.zhaoyaojing;

final class ShowErrorRunnable implements Runnable {

	final MonsterShow monsterShow;

	ShowErrorRunnable(MonsterShow monsterShow) {

		this.monsterShow = monsterShow;
	}

	@Override
	public final void run() {

		monsterShow.showToast(monsterShow.getString(R.string.failure));

	}
}
