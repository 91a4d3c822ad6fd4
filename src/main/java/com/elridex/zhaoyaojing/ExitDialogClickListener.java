/*
 * Handles the exit dialog's confirm button. If the dialog's delete-cache box is ticked, it deletes
 * the cache directory through the activity. It then finishes the activity and ends the process.
 */
package com.elridex.zhaoyaojing;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;

/**
 * 退出对话框“确定”点击事件监听器
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	
	private final View dialogView;
	
	final MainTabActivity mainTabActivity;
	
	ExitDialogClickListener(MainTabActivity mainTabActivity, View dialogView) {
		this.mainTabActivity = mainTabActivity;
		this.dialogView = dialogView;
	}

	/**
	 * 点击事件
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 点击对话框退出事件
		CheckBox checkBox = (CheckBox)dialogView.findViewById(R.id.cbDeleteCache);
		// 如果选择删除缓存
		if (checkBox.isChecked()) {
			// 删除缓存文件
			File cacheDirectory = new File(StoragePaths.cacheDir);
			mainTabActivity.deleteRecursively(cacheDirectory);
		}
		// 退出应用程序
		mainTabActivity.finish();
		// System.exit(0) ends the whole process at once, rather than leaving shutdown to the
		// normal activity lifecycle after finish().
		System.exit(0);
	}

}
