package com.elridex.zhaoyaojing;

import android.os.Looper;

/**
 * 存储初始化线程
 */
final class StorageInitThread extends Thread {
	
	final ActivityMain activity;
	
	StorageInitThread(ActivityMain activity) {
		this.activity = activity;
	}
	
	/**
	 * 初始化表情资源
	 */
	@Override
	public final void run() {
		// The Looper lets unzipAssets create Handlers on this thread; the loop is never run.
		Looper.prepare();
		ActivityMain.unzipAssets(activity, StoragePaths.bqDir);
    }
}
