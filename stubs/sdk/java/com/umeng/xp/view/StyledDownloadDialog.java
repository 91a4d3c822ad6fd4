/* Stand-in for the Umeng XP ad SDK's styled download dialog: the plain one in the given style. */
package com.umeng.xp.view;

import android.content.Context;

import com.umeng.xp.Ad;
import com.umeng.xp.action.CacheStore;

public class StyledDownloadDialog extends DownloadDialog {
	public StyledDownloadDialog(Context context, Ad ad, int viewId, int index, CacheStore store, int style) {
		super(context, ad, viewId, style);
	}
}
