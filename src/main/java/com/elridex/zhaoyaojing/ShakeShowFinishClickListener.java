/*
 * Back button click handler that closes the show activity by calling finish().
 */
package com.elridex.zhaoyaojing;

import android.view.View;

/**
 * 返回按钮点击事件监听器
 */
final class ShakeShowFinishClickListener implements View.OnClickListener {
	
	final ShakeShow shakeShow;
	
	ShakeShowFinishClickListener(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public final void onClick(View v) {
		shakeShow.finish();
	}
	
}
