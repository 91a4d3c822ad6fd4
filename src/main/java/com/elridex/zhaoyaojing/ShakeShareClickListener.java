/*
 * Click handler that starts Weibo authorization by showing an AuthDialog on the activity held in
 * ShakeActivity's activity field.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

import com.elridex.zhaoyaojing.weibo.AuthDialog;

final class ShakeShareClickListener implements View.OnClickListener {
	final ShakeActivity shakeActivity;
	
	ShakeShareClickListener(ShakeActivity shakeActivity) {
		this.shakeActivity = shakeActivity;
	}
	
	@Override
	public void onClick(View view) {
		// 开始微博授权
		new AuthDialog().show(shakeActivity.activity);
	}
}
