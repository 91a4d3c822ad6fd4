/*
 * Repaints the view on every message, so frames that DrawThread posts get drawn.
 */
package com.elridex.zhaoyaojing.gif;

import android.os.Handler;
import android.os.Message;

final class RedrawHandler extends Handler {

	final GifView view;

	RedrawHandler(GifView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.invalidate();
	}

}
