/*
 * External-storage paths built once when the interface is initialised. Each directory ends in a
 * slash, so file names can be appended directly.
 */
package com.elridex.zhaoyaojing;

import android.os.Environment;

/**
 * 存储路径
 */
public interface StoragePaths {
	
	String storageRoot = Environment.getExternalStorageDirectory().getPath();
	
	String dcimDir = storageRoot + "/DCIM/ZhaoYaojing/";
	
	String cacheDir = dcimDir + ".cache/";
	
	String bqDir = storageRoot + "/.zyj_bq/";
}
