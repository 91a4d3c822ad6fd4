/*
 * Click handler that opens ShakeShow for the current result.
 */
package com.elridex.zhaoyaojing;

import android.content.Intent;
import android.view.View;

final class ShakeShowClickListener implements View.OnClickListener {
	final ShakeFetchThread fetchThread;
	
	ShakeShowClickListener(ShakeFetchThread fetchThread) {
		this.fetchThread = fetchThread;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// The image path, fairy id and Weibo id are read from ShakeActivity at click time, so the
		// extras reflect the latest shake.
		intent.putExtra("shake_image", fetchThread.activity.shakeMessage);
		intent.putExtra("id", fetchThread.activity.fairyId);
		intent.putExtra("weibo_id", fetchThread.activity.weiboId);
		intent.setClass(fetchThread.activity, ShakeShow.class);
		fetchThread.activity.startActivity(intent);
	}
}
