/*
 * Shows the OAuth2 authorize page in a WebView inside a dialog with no title, and checks every URL
 * the view loads. When a URL starts with REDIRECT_URI, the token in the fragment is read and saved
 * to PrefsStore with an absolute expiry time. The token is then handed to WeiboClient and the
 * dialog is closed.
 */
package com.elridex.zhaoyaojing.weibo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elridex.zhaoyaojing.utils.PrefsStore;

/**
 * 微博OAuth2授权对话框：网页授权后从回调地址读取access_token与expires_in
 */
public class AuthDialog {
	/**
	 * Built from BASE_URL by replacing its /2/ path with the default OAuth page, so both share the
	 * same host.
	 */
	static final String REDIRECT_URI = WeiboClient.BASE_URL.replace("/2/", "/oauth2/default.html");
	
	public void show(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the redirect page itself.
				return redirected(url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Also catches page loads that do not pass through shouldOverrideUrlLoading; the
				// return value is ignored here.
				redirected(url);
			}
			
			// 回调地址的片段中带有access_token与expires_in（秒）
			private boolean redirected(String url) {
				if (!url.startsWith(REDIRECT_URI)) {
					return false;
				}
				// The fragment is turned into a query so Uri can read it. For example,
				// #access_token=t&expires_in=3600 yields t and 3600.
				Uri uri = Uri.parse(url.replace('#', '?'));
				String token = uri.getQueryParameter("access_token");
				// 用户拒绝授权时回调只带error，不带access_token：关闭对话框，不保存
				if (token == null) {
					dialog.dismiss();
					return true;
				}
				PrefsStore prefs = new PrefsStore(activity);
				prefs.saveAccessToken(token);
				// Stored as epoch milliseconds: expires_in 3600 gives the current time plus
				// 3,600,000.
				prefs.saveWeiboExpiresIn(System.currentTimeMillis() + Long.parseLong(uri.getQueryParameter("expires_in")) * 1000);
				prefs.saveWeiboExpiresInSign(true);
				WeiboClient.getInstance().authorize(new AuthRequest(token, WeiboClient.getAppKey()));
				dialog.dismiss();
				return true;
			}
		});
		// Requests response_type token, so the token arrives directly in the redirect fragment
		// with no code exchange.
		webView.loadUrl(WeiboClient.BASE_URL.replace("/2/", "/oauth2/authorize?client_id=" + WeiboClient.getAppKey()
				+ "&response_type=token&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&display=mobile"));
		dialog.setContentView(webView);
		dialog.show();
	}
}
