/*
 * Click handler that finishes the ProcessActivity it was built with, which closes the processing
 * screen.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

final class ProcessActivityCloseListener implements View.OnClickListener {
	final ProcessActivity activity;
	
	ProcessActivityCloseListener(ProcessActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
