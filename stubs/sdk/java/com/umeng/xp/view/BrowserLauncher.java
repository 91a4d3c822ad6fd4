/* Stand-in for the Umeng XP ad SDK's in-SDK browser: a plain dialog titled with the slot's key. */
package com.umeng.xp.view;

import android.app.AlertDialog;
import android.content.Context;

import com.umeng.xp.action.CacheStore;

public class BrowserLauncher {
	public static void launch(Context context, CacheStore store) {
		new AlertDialog.Builder(context).setTitle(store.cacheKey).setPositiveButton("关闭", null).show();
	}
}
