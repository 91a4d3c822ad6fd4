/* Stand-in for the Umeng XP ad SDK's web dialog: a plain dialog holding a WebView of the URL. */
package com.umeng.xp.view;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class WebDialog extends Dialog {
	public WebDialog(Context context, String url) {
		super(context);
		WebView web = new WebView(context);
		web.loadUrl(url);
		setContentView(web);
	}
}
