/* Stand-in for the Umeng XP ad SDK's report sender: POSTs a request's body to its URL on a thread, then calls back. */
package com.umeng.xp.download;

import android.content.Context;

import com.umeng.common.net.Callback;
import com.umeng.common.net.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadExecutor {
	public DownloadExecutor(Context context) {
	}

	public void execute(final Request request, final Callback callback) {
		new Thread() {
			@Override
			public void run() {
				boolean sent = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(request.getBody().getBytes("UTF-8"));
					}
					sent = conn.getResponseCode() < 400;
				} catch (IOException e) {
				}
				if (callback != null) {
					callback.onComplete(sent);
				}
			}
		}.start();
	}
}
