/*
 * Shows a toast on monsterShow asking the user to edit the default text before sending the Weibo
 * post.
 */
package com.elridex.zhaoyaojing;

final class ShowEditPromptRunnable implements Runnable {

	final MonsterShow monsterShow;

	ShowEditPromptRunnable(MonsterShow monsterShow) {

		this.monsterShow = monsterShow;
	}

	@Override
	public final void run() {

		monsterShow.showToast("请修改默认内容，再发送微博。");

	}
}
