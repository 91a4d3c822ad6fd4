/*
 * Handler that, on code 1, displays the shaken result path in ShakeActivity. A .jpg path is
 * decoded into the still image view and a .gif path is streamed into the GIF view; the view not
 * used is hidden.
 */
package com.elridex.zhaoyaojing;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

final class ShakeImageHandler extends Handler {
	final ShakeActivity activity;
	
	ShakeImageHandler(ShakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Null or empty paths, and paths with any other ending, change nothing.
			if (!TextUtils.isEmpty(activity.shakeMessage)) {
				if (activity.shakeMessage.endsWith(".jpg")) {
					activity.monsterImage.setImageBitmap(BitmapFactory.decodeFile(activity.shakeMessage));
					activity.monsterImage.setVisibility(View.VISIBLE);
					activity.gifView.setVisibility(View.GONE);
				} else if (activity.shakeMessage.endsWith(".gif")) {
					try {
						activity.gifView.setGifImage(new FileInputStream(activity.shakeMessage));
						activity.gifView.showAnimation();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// The GIF view is shown even when the file could not be opened; the exception
					// is only printed.
					activity.gifView.setVisibility(View.VISIBLE);
					activity.monsterImage.setVisibility(View.GONE);
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
