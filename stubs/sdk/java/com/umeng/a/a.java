// Stand-in for the Umeng analytics SDK (com.umeng.a.a): every call is only logged.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a {

	private static void log(String call, Context context) {
		Log.i("UmengAnalytics", call + " " + context.getClass().getSimpleName());
	}

	public static void a(Context context) {
		log("a", context);
	}

	public static void b(Context context) {
		log("b", context);
	}

	public static void c(Context context) {
		log("c", context);
	}

	public static void d(Context context) {
		log("d", context);
	}

	public static void a(Context context, String event) {
		log("event " + event, context);
	}
}
