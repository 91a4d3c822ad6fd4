/* Stand-in for the Umeng common SDK's downloader: downloads the URL into the app's cache folder on a thread. */
package com.umeng.common.net;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Downloader extends Thread {
	private final Context context;
	private final String url;
	private final DownloadCallback callback;

	public Downloader(Context context, String folder, String title, String url, DownloadCallback callback) {
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onStart();
		File file = new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; callback.onProgressUpdate()) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			callback.onEnd(0, null);
			return;
		}
		callback.onEnd(1, file.getPath());
	}
}
