/* Stand-in for the Umeng common SDK's download callback: onEnd(1, file) on success, (0, null) on failure. */
package com.umeng.common.net;

public interface DownloadCallback {
	void onStart();

	void onEnd(int result, String filename);

	void onProgressUpdate();
}
