/*
 * Background loop that posts an empty message with code 0 to the activity's handler about every
 * 200 ms, for as long as keepRunning stays true.
 */
package com.elridex.zhaoyaojing;

/**
 * 运行期间每200毫秒向handler发送一次消息
 */
final class AboutPulseThread extends Thread {
	final AboutActivity activity;
	
	AboutPulseThread(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		while (activity.keepRunning) {
			activity.handler.sendEmptyMessage(0);
			try {
				sleep(200L);
			} catch (InterruptedException e) {
				// An interrupt is only printed; the loop ends only when keepRunning is cleared,
				// within about one sleep.
				e.printStackTrace();
			}
		}
	}
}
