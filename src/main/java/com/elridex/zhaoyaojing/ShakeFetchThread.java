/*
 * Worker that fetches a shake result for the current Weibo id, showing the loading indicator
 * before the download and hiding it afterwards, both on the UI thread. A "default" answer shows a
 * no-fairy toast. Any other answer is treated as an image path: it is loaded through dataHandler
 * code 1 and opened in ShakeShow when the button area is clicked.
 */
package com.elridex.zhaoyaojing;

import android.os.Message;

final class ShakeFetchThread extends Thread {
	final ShakeActivity activity;
	
	ShakeFetchThread(ShakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new ShakeStartUiRunnable(this));
		
		/**
		 * 获取摇一摇返回的图片地址
		 */
		activity.shakeMessage = activity.downloadImage(String.valueOf(activity.weiboId));
		
		/**
		 * 隐藏加载提示，执行显示妖怪
		 */
		activity.runOnUiThread(new ShakeEndUiRunnable(this));
		
		if (activity.shakeMessage.equals("default")) {
			/**
			 * 提示返回错误
			 */
			activity.runOnUiThread(new NoFairyToastRunnable(this));
		} else {
			/**
			 * 新建消息并发送，让handler处理图片地址进行加载
			 */
			Message imageMessage = activity.dataHandler.obtainMessage();
			imageMessage.what = 1;
			activity.dataHandler.sendMessageDelayed(imageMessage, 100L);
			
			/**
			 * 执行图片点击事件
			 */
			activity.monsterImage.setOnClickListener(null);
			activity.buttonLayout.setOnClickListener(new ShakeShowClickListener(this));
		}
	}
}
