/*
 * Close button handler attached in ProcessHandler's error case; it finishes the processing
 * activity, reached through that handler.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

final class ProcessCloseClickListener implements View.OnClickListener {
	final ProcessHandler processHandler;
	
	ProcessCloseClickListener(ProcessHandler handler) {
		processHandler = handler;
	}
	
	@Override
	public void onClick(View view) {
		processHandler.activity.finish();
	}
}
