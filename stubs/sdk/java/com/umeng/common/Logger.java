/* Stand-in for the Umeng common SDK's logger: android.util.Log at debug level. */
package com.umeng.common;

import android.util.Log;

public class Logger {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
