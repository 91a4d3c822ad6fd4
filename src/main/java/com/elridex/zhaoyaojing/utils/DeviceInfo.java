/*
 * Returns the channel code stored as a string resource, read through the given context.
 */
package com.elridex.zhaoyaojing.utils;

import android.content.Context;

import com.elridex.zhaoyaojing.R;

/**
 * 设备与渠道信息
 */
public final class DeviceInfo {

	/**
	 * 应用商店的渠道编号（R.string.umeng_channel）
	 */
	public static String getChannelCode(Context context) {
		return context.getString(R.string.umeng_channel);
	}
}
