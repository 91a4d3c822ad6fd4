/* Stand-in for the Umeng update SDK's agent (obfuscated com.umeng.b.a). The update server is not rebuilt: the
 * latest version is the one given to setLatest (none known: no update). Without a network the check times out. */
package com.umeng.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class a {
	private static e latest;
	private static boolean wifiOnly, silent;
	private static d listener;

	public static void setLatest(e answer) {
		latest = answer;
	}

	/** Checks for an update; the answer comes later on the main thread, to the listener set by then. */
	public static void a(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int code = check(context);
				if (code == 0 && !silent) {
					a(context, latest);
				}
				if (listener != null) {
					listener.a(code, code == 0 ? latest : null);
				}
			}
		});
	}

	private static int check(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return 3;
		}
		if (wifiOnly && network.getType() != ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		try {
			String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return latest != null && latest.version.compareTo(current) > 0 ? 0 : 1;
		} catch (PackageManager.NameNotFoundException e) {
			return 3;
		}
	}

	/** Checks only on Wi-Fi. */
	public static void a() {
		wifiOnly = true;
	}

	/** Shows no dialog of its own: the listener gets the answer. */
	public static void b() {
		silent = true;
	}

	public static void a(d updateListener) {
		listener = updateListener;
	}

	/** The update dialog. */
	public static void a(Context context, e answer) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + answer.version).setMessage(answer.notes)
				.setPositiveButton("确定", null).show();
	}
}
