/*
 * Main-thread handler that switches the show screen's ViewPager to page 1, the image page, on
 * message 1. Every message is then also passed to the base handler.
 */
package com.elridex.zhaoyaojing;

import android.os.Handler;
import android.os.Message;

/**
 * 切换ViewPager页面的Handler
 */
final class ShowPagerHandler extends Handler {
	
	final ShakeShow shakeShow;
	
	ShowPagerHandler(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	@Override
	public final void handleMessage(Message msg) {
    	switch (msg.what) {
		case 1:
        	// 切换到图片页面
        	shakeShow.viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
    	// 处理消息
    	super.handleMessage(msg);
    }
    
}
