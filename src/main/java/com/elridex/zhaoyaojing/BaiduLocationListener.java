/*
 * On each location-change notification from the Baidu location library, logs a line and asks the
 * app's shared location client for a location.
 */
package com.elridex.zhaoyaojing;

import com.baidu.location.LocationChangedListener;

/**
 * 百度定位位置改变监听器
 */
public final class BaiduLocationListener implements LocationChangedListener {
	
	final ZhaoyaojingApp app;
	
	public BaiduLocationListener(ZhaoyaojingApp app) {
		this.app = app;
	}

	/**
	 * 百度定位位置改变事件发生
	 */
	@Override
	public final void onLocationChanged() {
		System.out.println("百度定位API，开始定位");
		app.locationClient.getLocation();
	}

}
