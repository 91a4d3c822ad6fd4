/*
 * Tests ad click routing, download reports, ad rotation, the splash timer, cached ad loading and
 * lookup of resources by name against one local HTTP server. serve starts that server and points
 * Request.url at its /report path, where each POSTed body is kept in reports. sent and await poll
 * those reports while running the main looper, and click passes an ad built by ad to
 * AdClickHandler with fixed slot arguments.
 */
package com.umeng.xp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elridex.zhaoyaojing.MoreActivity;
import com.elridex.zhaoyaojing.R;
import com.sun.net.httpserver.HttpServer;
import com.umeng.common.net.DownloadStore;
import com.umeng.common.net.Request;
import com.umeng.common.util.AppInstaller;
import com.umeng.xp.action.*;
import com.umeng.xp.anim.ActionRes;
import com.umeng.xp.anim.AnimRes;
import com.umeng.xp.config.Settings;
import com.umeng.xp.config.XpConfig;
import com.umeng.xp.download.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XpTest {
	static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	static String base;

	/** The ad server and app host on 127.0.0.1: /app.apk, /ads (a JSON array), /report keeps what is POSTed. */
	static synchronized void serve() throws Exception {
		// Port 0 lets the system pick a free port. base stays set afterwards, so later calls reuse
		// the same server.
		if (base == null) {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.createContext("/", x -> {
				// Every path answers 200. /ads returns a one-item JSON array, and every other path
				// returns 20000 zero bytes, which is what the downloads below save.
				byte[] in = x.getRequestBody().readAllBytes(), out = new byte[20000];
				if (x.getRequestURI().getPath().equals("/report")) reports.add(new String(in, "UTF-8"));
				if (x.getRequestURI().getPath().equals("/ads")) out = "[{\"title\":\"fresh\"}]".getBytes();
				x.sendResponseHeaders(200, out.length);
				x.getResponseBody().write(out);
				x.close();
			});
			s.start();
			base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
		}
		// This is set on every call, outside the if, so each test's reports reach this server.
		Request.url = base + "report";
	}

	/**
	 * Unlike a plain poll, this asserts at the end, so a condition still false after about 5 s
	 * fails the test.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	static boolean sent(int action) {
		return reports.toString().contains("\"action\":" + action);
	}

	static Ad ad(String pkg, String url, int action) {
		Ad ad = new Ad();
		ad.packageName = pkg;
		ad.url = ad.downloadUrl = url;
		ad.clickAction = action;
		ad.title = "ad";
		return ad;
	}

	static void click(Activity a, Ad ad, boolean forceBrowse) {
		AdClickHandler.handleClick(new AdSlot(ad, 0), a, new CacheStore("slot"), 5, forceBrowse, 1);
	}

	@Test
	public void clicksRouteByInstallSchemeAndAction() throws Exception {
		serve();
		Activity a = Robolectric.setupActivity(MoreActivity.class);
		String apk = base + "app.apk", pkg = a.getPackageName();
		// The ad names this app's own package. The first click downloads the apk and reports
		// action 5, and after that the same click starts an activity in that package.
		click(a, ad(pkg, apk, 0), false);
		await(() -> AppInstaller.isDownloaded(apk) && sent(5));
		click(a, ad(pkg, apk, 0), false);
		assertEquals(pkg, shadowOf(a).getNextStartedActivity().getPackage());

		click(a, ad("no.such", "sdk://slot9", 0), false);
		assertEquals("slot9", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(a, ad("no.such", "tel://110", 0), false);
		assertEquals("This App has no call_phone permission!", ShadowToast.getTextOfLatestToast());

		// With useNativeDialog set, an apk url with action 0 asks in an alert titled with the ad's
		// title. Action 4 with forceBrowse opens a WebDialog, and action 3 sends an ACTION_VIEW
		// intent.
		XpConfig.useNativeDialog = true;
		click(a, ad("no.such", apk, 0), false);
		assertEquals("ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(a, ad("no.such", apk, 4), true);
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.umeng.xp.view.WebDialog);
		click(a, ad("no.such", apk, 3), false);
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void downloadKeepsThenSendsItsReport() throws Exception {
		serve();
		Activity a = Robolectric.setupActivity(MoreActivity.class);
		String url = base + "x.apk";
		DownloadStore store = DownloadStore.getInstance(a);
		click(a, ad("no.such", url, 0), true);
		// The action-1 report is only ever sent from the store, once the download has ended.
		await(() -> store.query("", url) == null && sent(1) && sent(3) && sent(7));
		// 20000 bytes is the server's body for any path other than /ads.
		assertEquals(20000, new File(a.getCacheDir(), "x.apk").length());
	}

	@Test
	public void reportBodies() throws Exception {
		serve();
		DownloadRequest request = new DownloadRequest(Collections.singletonMap("k", "v"));
		request.setPath("ads");
		assertEquals("{\"k\":\"v\",\"path\":\"ads\"}", request.getBody());
		Ad ad = ad("p", null, 0);
		DownloadResult result = new DownloadBuilder(null).setAction(1).setType(2).setStatus(3).setViewId(4).setAds(new Ad[]{ad}).setChannel("c").build();
		// The result survives a toJson/fromJson round trip, and each ad appears in the body as its
		// package name.
		JSONObject body = new JSONObject(DownloadResult.fromJson(result.toJson()).getBody());
		assertEquals(4, body.getInt("view_id"));
		assertEquals("p", body.getJSONArray("ads").get(0));
		// The url is the one serve() set, which is why this test calls serve.
		assertEquals(Request.url, result.getUrl());
	}

	@Test
	public void rotatorCyclesAndIterates() {
		List<Ad> ads = new ArrayList<>(Arrays.asList(new Ad(), new Ad()));
		AdRotator two = new AdRotator(ads);
		List<AdSlot> slots = two.nextSlots();
		// Two ads give three slots, and the third wraps back to the first ad.
		assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(slots.get(0).index, slots.get(1).index, slots.get(2).index));
		assertSame(ads.get(0), slots.get(2).ad);
		ads.add(new Ad());
		AdRotator three = new AdRotator(ads);
		for (int i : new int[]{0, 1, 2, 0}) assertEquals(i, three.nextSlot().index);
		assertNull(new AdRotator(new ArrayList()).nextSlot());
		AdRotator cut = new AdRotator(ads);
		cut.next();
		cut.remove();
		assertSame(ads.get(1), cut.next()); // the next ad is not skipped
		AdRotator it = new AdRotator(ads);
		// Calling remove() before any next() leaves the order intact. next() then yields each
		// element of ads in turn and returns null past the end instead of throwing.
		it.remove();
		for (Ad ad : ads) assertSame(ad, it.next());
		assertFalse(it.hasNext());
		assertNull(it.next());
	}

	@Test
	public void splashCallsBackAfterItsDelay() throws Exception {
		boolean[] called = {false};
		for (boolean forced : new boolean[]{false, true}) {
			// These settings are static, so each pass sets both, and forceDefaultDelay is cleared
			// after the loop.
			Settings.splashDelay = 100;
			Settings.forceDefaultDelay = forced;
			called[0] = false;
			long start = System.currentTimeMillis();
			new SplashTimer(() -> called[0] = true).start();
			for (int i = 0; i < 100 && !called[0]; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			long took = System.currentTimeMillis() - start;
			// Unforced, the callback comes between 100 ms and 3 s. Forced, it does not come before
			// 3 s, even though splashDelay is 100.
			assertTrue(called[0] && took >= (forced ? 3000 : 100) && (forced || took < 3000));
		}
		Settings.forceDefaultDelay = false;
	}

	@Test
	public void cacheHitThenMissLoadsTheSource() throws Exception {
		serve();
		Application app = RuntimeEnvironment.getApplication();
		CacheStore store = new CacheStore("slot");
		store.context = app;
		store.source = base + "ads";
		List<Object> got = new ArrayList<>();
		// CacheLookup is built by reflection with setAccessible. The listener it wraps records the
		// first ad of each result as text.
		Constructor<?> c = Class.forName("com.umeng.xp.action.CacheLookup").getDeclaredConstructor(CacheStore.class, CacheResultListener.class, boolean.class);
		c.setAccessible(true);
		CacheResultListener lookup = (CacheResultListener) c.newInstance(store, (CacheResultListener) (code, list) -> got.add(list.get(0).toString()), false);
		app.getSharedPreferences(store.prefsName, 0).edit().putString("slot", "[{\"title\":\"cached\"}]").commit();
		new CacheLoadTask(store, lookup, 0, null).start();
		await(() -> got.size() == 1);
		assertTrue(got.get(0).toString().contains("cached"));
		app.getSharedPreferences(store.prefsName, 0).edit().clear().commit();
		// With the prefs cleared, a result with no list makes the lookup load from /ads. It passes
		// the fresh answer on and writes it back under "slot".
		lookup.onResult(0, null);
		await(() -> got.size() == 2);
		assertTrue(got.get(1).toString().contains("fresh"));
		assertTrue(app.getSharedPreferences(store.prefsName, 0).getString("slot", "").contains("fresh"));
	}

	@Test
	public void resourcesByName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Set<Object> ids = new HashSet<>();
		// Calls every declared method of AnimRes with the app. Getting 14 distinct results and no
		// 0, which is never a valid resource id, means each method resolves its own resource.
		for (Method m : AnimRes.class.getDeclaredMethods()) ids.add(m.invoke(null, app));
		assertEquals(14, ids.size());
		assertFalse(ids.contains(0));
		assertEquals(R.anim.umeng_xp_fade_in, AnimRes.getFadeInAnim(app));
		assertEquals(R.id.umeng_xp_action_open, ActionRes.getActionOpenId(app));
		assertEquals(R.id.umeng_xp_action_browse, ActionRes.getActionBrowseId(app));
		assertEquals(R.id.umeng_xp_action_download, ActionRes.getActionDownloadId(app));
	}
}
