/* Stand-in for the Umeng common SDK's app installer: downloads an app's URL and launches installed apps. */
package com.umeng.common.util;

import android.content.Context;

import com.umeng.common.net.DownloadCallback;
import com.umeng.common.net.Downloader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppInstaller {
	private static final Set<String> downloaded = ConcurrentHashMap.newKeySet();

	public static boolean isDownloaded(String url) {
		return downloaded.contains(url);
	}

	public static void startDownload(Context context, final String url) {
		new Downloader(context, "", url, url, new DownloadCallback() {
			public void onStart() {
			}

			public void onEnd(int result, String filename) {
				if (result == 1) {
					downloaded.add(url);
				}
			}

			public void onProgressUpdate() {
			}
		}).start();
	}

	public static void launchApp(Context context, String packageName) {
		context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
	}
}
