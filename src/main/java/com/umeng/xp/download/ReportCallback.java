package com.umeng.xp.download;

import com.umeng.common.net.Callback;

/**
 * Drops the stored report of a finished download once it has been sent.
 */
final class ReportCallback implements Callback {
	final DownloadListener listener;

	ReportCallback(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(boolean sent) {
		// An unsent report is kept; only a successful send deletes it.
		if (sent) {
			listener.storage.delete("", listener.path);
		}
	}
}
