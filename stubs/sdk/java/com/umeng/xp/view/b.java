/* Stand-in for the Umeng XP ad SDK's "more apps" view (obfuscated com.umeng.xp.view.b): a plain dialog. */
package com.umeng.xp.view;

import android.app.AlertDialog;
import android.content.Context;

public class b {
	private final Context context;

	public b(Context context) {
		this.context = context;
	}

	public void a() {
		new AlertDialog.Builder(context).setTitle("更多软件").setMessage("精品应用推荐").setPositiveButton("关闭", null).show();
	}
}
