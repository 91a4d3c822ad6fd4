/*
 * Reacts to one ad download's lifecycle. On start it runs an action-3 result at once and stores an
 * action-1 report as JSON under the ad URL. On a successful end it reads that report back and runs
 * it with a ReportCallback. The stored entry is the only state the two callbacks share, so onStart
 * must run before onEnd for the report to exist.
 */
package com.umeng.xp.download;

import android.util.Log;

import com.umeng.common.net.DownloadCallback;
import com.umeng.common.net.DownloadStore;
import com.umeng.xp.Ad;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadListener implements DownloadCallback {
	final XpDownloader owner;
	String path;
	DownloadStore storage;

	public DownloadListener(XpDownloader xpDownloader) {
		owner = xpDownloader;
		path = owner.ad.url;
		storage = DownloadStore.getInstance(owner.context);
	}

	@Override
	public void onStart() {
		Log.d(XpDownloader.TAG, "XpDownloadListener.onStart");
		DownloadResult result = new DownloadBuilder(owner.context).setAction(3).setType(owner.type)
				.setStatus(0).setViewId(owner.viewId).setAds(new Ad[]{owner.ad}).build();
		new DownloadExecutor(owner.context).execute(result, null);
		
		String report = new DownloadBuilder(owner.context).setAction(1).setType(owner.type).setStatus(0)
				.setViewId(owner.viewId).setAds(new Ad[]{owner.ad}).build().toJson().toString();
		
		storage.insert("", path);
		storage.update("", path, report);
	}

	@Override
	public void onEnd(int result, String filename) {
		Log.d(XpDownloader.TAG, "XpDownloadListener.onEnd" + "result = "
				+ result + " file = " + filename);
		// Only result code 1 leads to a report; other codes do nothing.
		if (result == 1) {
			String pData = storage.query(
					"", path);
			DownloadResult dResult;
			try {
				// A stored entry that does not parse is deleted, and no report runs.
				dResult = DownloadResult.fromJson(new JSONObject(pData));
			} catch (JSONException e) {
				e.printStackTrace();
				storage.delete("", path);
				return;
			}
			ReportCallback callback = new ReportCallback(this);
			DownloadExecutor r = new DownloadExecutor(owner.context);

			r.execute(dResult, callback);
		}

	}

	@Override
	public void onProgressUpdate() {
		Log.d(XpDownloader.TAG, "XpDownloadListener.onProgressUpdate");
	}

}
