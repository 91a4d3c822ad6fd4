/*
 * Dialog button handler that opens an AuthDialog from ShakeActivity's activity field, whichever
 * button was pressed; it behaves like ShakeShareClickListener.
 */
package com.elridex.zhaoyaojing;

import android.content.DialogInterface;

import com.elridex.zhaoyaojing.weibo.AuthDialog;

final class ShakeShareDialogListener implements DialogInterface.OnClickListener {
	final ShakeActivity shakeActivity;
	
	ShakeShareDialogListener(ShakeActivity shakeActivity) {
		this.shakeActivity = shakeActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 开始微博授权
		new AuthDialog().show(shakeActivity.activity);
	}
}
