/*
 * Exercises SettingActivity's buttons and two related screens under Robolectric. The Weibo switch
 * can authorize or cancel a link, a refused authorization redirect is handled, and the update
 * check is run under Wi-Fi, mobile and no network. The tests also cover the feedback and more-apps
 * dialogs, AboutActivity's auto-scroll stopping on a key press, and MoreActivity's back button.
 * open() builds the activity and gives it a separate parent activity. click() taps a view, runs
 * the main looper and returns the newest AlertDialog.
 */
package com.elridex.zhaoyaojing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elridex.zhaoyaojing.utils.PrefsStore;
import com.umeng.b.a;
import com.umeng.b.e;
import com.umeng.fb.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** SettingActivity as MainTabActivity's tab child: its parent is set as the tab host's would be. */
	private SettingActivity open() {
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		shadowOf(setting).setParent(Robolectric.setupActivity(Activity.class));
		return setting;
	}

	/**
	 * getLatestAlertDialog returns the newest dialog ever shown, so if the click opened none, an
	 * older dialog comes back.
	 */
	private static AlertDialog click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Drawables loaded from the same resource share a ConstantState, so equal states mean the
	 * background came from that resource.
	 */
	private static boolean shows(View view, int drawable) {
		return view.getBackground().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
	}

	@Test
	public void weiboSwitchAuthorizesOrCancels() {
		SettingActivity setting = open();
		assertTrue(shows(setting.weiboSwitch, R.drawable.setting_weibo_switch_off));
		click(setting, R.id.setting_weibo_switch);
		Dialog auth = ShadowDialog.getLatestDialog();
		// With no token, the switch opens the authorization dialog, which is not an AlertDialog.
		assertTrue(auth.isShowing() && !(auth instanceof AlertDialog));

		new PrefsStore(setting).saveAccessToken("token");
		// A stored token and a cookie are set before reopening, so the new activity starts in the
		// linked state.
		CookieManager.getInstance().setCookie("http://127.0.0.1/", "SUB=1");
		setting = open();
		assertTrue(shows(setting.weiboSwitch, R.drawable.setting_weibo_switch_on));
		AlertDialog cancel = click(setting, R.id.setting_weibo_switch);
		assertEquals("取消授权", shadowOf(cancel).getTitle());
		// Confirming the cancel clears the token, the linked flag and the cookie. The switch then
		// shows iphone_off, not the drawable it started with.
		press(cancel);
		assertFalse(setting.prefs.isWeiboLinked());
		assertNull(setting.prefs.getAccessToken());
		assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
		assertTrue(shows(setting.weiboSwitch, R.drawable.iphone_off));
	}

	@Test
	public void refusedAuthorizationLeavesWeiboUnlinked() {
		SettingActivity setting = open();
		click(setting, R.id.setting_weibo_switch);
		Dialog auth = ShadowDialog.getLatestDialog();
		WebView web = (WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
		// The redirect target is read from the authorization URL, then loaded with an
		// access_denied error. The client handles that URL itself, closes the dialog and stores no
		// token.
		String redirect = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("redirect_uri");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				redirect + "?error=access_denied&error_code=21330"));
		assertFalse(auth.isShowing());
		assertFalse(setting.prefs.isWeiboLinked());
		assertNull(setting.prefs.getAccessToken());
	}

	private static String toast() {
		// Throws if no toast has been shown yet.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void updateCheckAnswers() {
		SettingActivity setting = open();
		ConnectivityManager cm = setting.getSystemService(ConnectivityManager.class);
		// A connected Wi-Fi network lets the next two checks reach the update answer.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		a.setLatest(new e("1.1", "新增妖精"));
		assertEquals("发现新版本 1.1", shadowOf(click(setting, R.id.setting_update_button)).getTitle());
		a.setLatest(new e("1.0", ""));
		click(setting, R.id.setting_update_button);
		assertEquals("已经是最新版本，无需更新", toast());
		a.setLatest(null);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// On a mobile connection the check stops with the non-Wi-Fi message. With no active
		// network, the next click reports a timeout.
		click(setting, R.id.setting_update_button);
		assertEquals("检查更新失败，当前为非WIFI环境", toast());
		shadowOf(cm).setActiveNetworkInfo(null);
		click(setting, R.id.setting_update_button);
		assertEquals("检查更新失败，操作超时，请重试", toast());
	}

	@Test
	public void feedbackAndMoreApps() {
		SettingActivity setting = open();
		AlertDialog feedback = click(setting, R.id.setting_feedback_button);
		((EditText) shadowOf(feedback).getView()).setText("妖精太少");
		press(feedback);
		assertTrue(b_2.sent.contains("妖精太少"));
		assertEquals("更多软件", shadowOf(click(setting, R.id.setting_morehot_button)).getTitle());
	}

	@Test
	public void aboutScrollsUntilAKeyAndMoreGoesBack() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_about_button).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		// Polls for at most 50 × 50 ms, about 2.5 s, until the about page has started scrolling.
		for (int i = 0; i < 50 && about.scrollView.getScrollX() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(about.scrollView.getScrollX() > 0);
		// After the menu key, scrollX is read twice 300 ms apart. No message with what 0 is left
		// on the handler, and the position does not move.
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		int x = about.scrollView.getScrollX();
		Thread.sleep(300);
		assertFalse(about.handler.hasMessages(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(x, about.scrollView.getScrollX());

		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		more.findViewById(R.id.more_back_view).performClick();
		assertTrue(more.isFinishing());
	}
}
