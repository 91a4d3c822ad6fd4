/*
 * On click, starts the main tab screen and finishes the middle activity. The middle activity is
 * therefore not left on the back stack for Back to return to.
 */
package com.elridex.zhaoyaojing;

import android.content.Intent;
import android.view.View;

/**
 * 跳转到主界面点击监听器
 */
final class MiddleToMainClickListener implements View.OnClickListener {
	
	final MiddleActivity middleActivity;
	
	MiddleToMainClickListener(MiddleActivity middleActivity) {
		this.middleActivity = middleActivity;
	}

	/**
	 * 跳转到主界面
	 */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(middleActivity, MainTabActivity.class);
		middleActivity.startActivity(intent);
		middleActivity.finish();
	}

}
