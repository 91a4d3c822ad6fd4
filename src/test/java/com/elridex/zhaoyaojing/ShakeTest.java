/*
 * Tests the shake tab (ShakeActivity), ShakeShow, TaskQueue and ShakeDetector against the stub app
 * and Weibo servers. setUp starts both servers, drains the singleton TaskQueue and drops its
 * observers so activities from earlier tests get no notices, mounts external storage and adds an
 * accelerometer. Each fairy is seeded under the client id "seed" through submit_fairy, pointing at
 * a status created directly in WeiboApiServer. link() stores a token, expiry, client id and
 * location so the tab asks the server for nearby fairies. shakeTab then waits for the queue to
 * fill and dequeues up to the wanted fairy.
 */
package com.elridex.zhaoyaojing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.elridex.zhaoyaojing.api.FairyApi;
import com.elridex.zhaoyaojing.model.ShakeData;
import com.elridex.zhaoyaojing.utils.PrefsStore;
import com.elridex.zhaoyaojing.utils.ShakeDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.AppApiServer;
import stubs.WeiboApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
	private static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7", 0);
	/**
	 * Unique for each test instance, so this test's shake requests can be told apart in the shared
	 * call log from those of earlier tests.
	 */
	private final String cid = "shake" + System.nanoTime();
	private PrefsStore prefs;
	private SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		AppApiServer.start();
		WeiboApiServer.start();
		TaskQueue.getInstance().deleteObservers();
		while (!TaskQueue.getInstance().isEmpty())
			TaskQueue.getInstance().dequeue();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(StoragePaths.cacheDir).mkdirs();
		prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/**
	 * expiresAt is in absolute milliseconds; Long.MAX_VALUE never expires during a test.
	 */
	private void link(long expiresAt) {
		prefs.saveAccessToken("2.00shaketest");
		prefs.saveWeiboExpiresIn(expiresAt);
		prefs.saveClientId(cid);
		prefs.saveLocation("30.0", "120.0");
	}

	/**
	 * Unlike MonsterShowTest's version, this one does not assert; callers check the outcome
	 * themselves after it returns.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static String get(String action) throws Exception {
		try (InputStream in = new URL(FairyApi.baseUrl + action).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(13, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * Creates a status with the given picture bytes and returns its id. downloadImage... uses
	 * pic=null for a status that has no picture.
	 */
	private static long status(byte[] pic, String ext) {
		return WeiboApiServer.addStatus("2.00seed", "seed " + System.nanoTime(), pic, ext);
	}

	/** Another client's fairy for Weibo status wid at latitude lat; returns the fairy's id. */
	private static int fairy(long wid, String lat) throws Exception {
		return new JSONObject(get("submit_fairy?cid=seed&lon=120.0&lat=" + lat + "&wid=" + wid)).getInt("id");
	}

	/** The shake tab of a linked account, its queue filled by the server and moved on to fairy first. */
	private ShakeActivity shakeTab(int first) throws Exception {
		ShakeActivity tab = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		waitFor(() -> !TaskQueue.getInstance().isEmpty());
		// Observers are removed first, so the dequeues below do not trigger another fetch.
		TaskQueue.getInstance().deleteObservers();
		// the server answers with every other client's fairy in id order
		for (int i = 1; i < first; i++)
			TaskQueue.getInstance().dequeue();
		return tab;
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	private static int bitmapWidth(android.widget.ImageView view) {
		// Returns 0 while the view holds anything other than a bitmap, such as a resource
		// placeholder.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	@Test
	public void shakeTabOffersAuthorizationOrQueuesNearbyFairies() throws Exception {
		Robolectric.buildActivity(ShakeActivity.class).setup().destroy();
		assertEquals(0, TaskQueue.getInstance().countObservers()); // a closed tab no longer asks
		// Without a token the tab asks first. Accepting opens a second, separate dialog for
		// authorization.
		Robolectric.buildActivity(ShakeActivity.class).setup();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(ask, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The fairy sits 0.01° north of the location link() saves.
		int near = fairy(status(jpeg(), "jpg"), "30.01");
		link(Long.MAX_VALUE);
		shakeTab(near);
		assertTrue(AppApiServer.calls.contains("shake {cid=" + cid + ", lat=30.0, lon=120.0}"));
		ShakeData data = TaskQueue.getInstance().dequeue();
		assertEquals(near, data.getFairyId());
		assertEquals("妖精" + near + "号", data.getMonsterDescription());
		// 0.01 degree of latitude from the saved place, in metres
		assertEquals(1112.0, data.getDistance(), 0);
	}

	@Test
	public void shakeShowsTheNextFairyWithItsPictureAndATapOpensShakeShow() throws Exception {
		long wid = status(jpeg(), "jpg");
		int id = fairy(wid, "30.02");
		link(Long.MAX_VALUE);
		ShakeActivity tab = shakeTab(id);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Four readings 120 ms apart alternate x between 0 and 30, three fast changes that count
		// as one shake, as the detector test shows.
		for (int i = 0; i < 4; i++) {
			Thread.sleep(120);
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(sensor, new float[] {i % 2 * 30f, 0, 0}).build());
		}
		assertEquals("被顶次数：0次", ((TextView) tab.findViewById(R.id.times)).getText().toString());
		// 0.02° of latitude gives 2224 m, twice the 1112 m for 0.01°.
		assertEquals("离我距离：2224米", ((TextView) tab.findViewById(R.id.distance)).getText().toString());
		assertEquals("妖精描述：妖精" + id + "号", ((TextView) tab.findViewById(R.id.description)).getText().toString());
		waitFor(() -> bitmapWidth(tab.monsterImage) == 13);
		// The downloaded picture is cached as the status id plus ".jpg"; the width 13 matches
		// jpeg().
		String cached = StoragePaths.cacheDir + wid + ".jpg";
		assertEquals(13, bitmapWidth(tab.monsterImage));
		assertTrue(new File(cached).isFile());

		// Tapping the card passes the cached path, the fairy id and the status id to ShakeShow.
		tab.buttonLayout.performClick();
		Intent show = shadowOf(tab).getNextStartedActivity();
		assertEquals(ShakeShow.class.getName(), show.getComponent().getClassName());
		assertEquals(cached, show.getStringExtra("shake_image"));
		assertEquals(id, show.getIntExtra("id", 0));
		assertEquals(wid, show.getLongExtra("weibo_id", 0));
	}

	@Test
	public void shakeShowsGifsAndWhatTheCodeShowsWithoutNetworkTokenOrFairies() throws Exception {
		// The GIF fairy is seeded first, so shakeTab(gif) leaves it at the head of the queue. The
		// next shake shows gifView and hides the still image.
		int gif = fairy(status(GIF, "gif"), "30.0");
		fairy(status(jpeg(), "jpg"), "30.0");
		fairy(status(jpeg(), "jpg"), "30.0");
		link(Long.MAX_VALUE);
		ShakeActivity tab = shakeTab(gif);
		tab.onShake();
		waitFor(() -> tab.gifView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.monsterImage.getVisibility());

		ConnectivityManager network = tab.getSystemService(ConnectivityManager.class);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, a shake shows the nonetwork image.
		shadowOf(network).setActiveNetworkInfo(null);
		tab.onShake();
		assertEquals(R.drawable.nonetwork, shadowOf(tab.monsterImage.getDrawable()).getCreatedFromResId());

		shadowOf(network).setActiveNetworkInfo(online);
		// An expired token gives the expires toast, and a new dialog is opened.
		prefs.saveWeiboExpiresIn(System.currentTimeMillis() - 1);
		Dialog before = ShadowDialog.getLatestDialog();
		tab.onShake();
		assertEquals(tab.getString(R.string.expires), toast());
		assertNotSame(before, ShadowDialog.getLatestDialog());

		// the queue is empty: the code waits for the server with a loading dialog
		int asked = AppApiServer.calls.size();
		tab.onShake();
		assertEquals("正在加载图片……", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(R.drawable.bg_shake_monster2, shadowOf(tab.monsterImage.getDrawable()).getCreatedFromResId());
		waitFor(() -> !TaskQueue.getInstance().isEmpty());
		assertTrue(AppApiServer.calls.subList(asked, AppApiServer.calls.size()).contains("shake {cid=" + cid + ", lat=30.0, lon=120.0}"));
	}

	@Test
	public void shakeShowDingsAndRepostsAndAsksForAnEditOnBadRequest() throws Exception {
		long wid = status(jpeg(), "jpg");
		int id = fairy(wid, "30.0");
		link(Long.MAX_VALUE);
		File picture = new File(StoragePaths.cacheDir, wid + ".jpg");
		Files.write(picture.toPath(), jpeg());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShakeShow.class)
				.putExtra("shake_image", picture.getPath()).putExtra("id", id).putExtra("weibo_id", wid);
		ShakeShow show = Robolectric.buildActivity(ShakeShow.class, intent).setup().get();
		assertEquals(13, bitmapWidth(show.shakeImage));

		show.findViewById(R.id.btnPageZero).performClick();
		waitFor(() -> AppApiServer.calls.contains("ding {id=" + id + "}"));
		// After the ding, another client's listing shows one hit for this fairy.
		assertTrue(get("shake?cid=other&lat=30&lon=120").contains("{\"id\":" + id + ",\"wid\":" + wid + ",\"hits\":1,"));

		show.findViewById(R.id.btnPageTwo).performClick();
		assertEquals(String.valueOf(140 - show.contentEdit.length()), show.tipText.getText().toString());
		// 150 characters make the counter show 10, the overflow past 140, and disable reposting.
		show.contentEdit.setText(new String(new char[150]).replace('\0', 'a'));
		assertEquals("10", show.tipText.getText().toString());
		assertFalse(show.repostButton.isEnabled());
		// Including the status id makes the repost text unique on the stub server.
		show.contentEdit.setText("围观 " + wid);
		assertTrue(show.repostButton.isEnabled());
		show.repostButton.performClick();
		waitFor(() -> AppApiServer.calls.contains("share {id=" + id + ", type=1}"));
		assertTrue(AppApiServer.calls.contains("share {id=" + id + ", type=1}"));
		assertEquals(show.getString(R.string.auth_not_passed), toast());

		// the same text again is refused by Weibo
		show.repostButton.performClick();
		waitFor(() -> toast().startsWith("请修改"));
		assertEquals("请修改微博默认内容，重新发送。", toast());
	}

	@Test
	public void taskQueueNotifiesOnlyWhenThreeRemain() {
		TaskQueue queue = TaskQueue.getInstance();
		int[] notified = {0};
		// The observer counts notifications. Enqueueing five items notifies it zero times.
		queue.addObserver((o, arg) -> notified[0]++);
		for (int i = 0; i < 5; i++)
			queue.enqueue(new ShakeData());
		queue.dequeue();
		assertEquals(0, notified[0]);
		// Only the dequeue that leaves exactly three items notifies: 5→4 does not, 4→3 does once,
		// and 3→2, 2→1 and 1→0 do not.
		queue.dequeue();
		assertEquals(1, notified[0]);
		queue.dequeue();
		queue.dequeue();
		queue.dequeue();
		assertEquals(1, notified[0]);
		assertTrue(queue.isEmpty());
	}

	/**
	 * Feeds readings straight to the detector 120 ms apart, with y alternating between 0 and step.
	 */
	private static void move(ShakeDetector detector, Sensor sensor, float step, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(120);
			detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[] {0, i % 2 * step, 0}).build());
		}
	}

	@Test
	public void shakeDetectorNeedsThreeFastMovesAndSixSecondsBetweenShakes() throws Exception {
		ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
		int[] shakes = {0};
		detector.setListener(() -> shakes[0]++);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Steps of 0.5 are too small to count. Four readings of 30 make one shake; a second burst
		// right after is ignored, and another after 6 s counts.
		move(detector, sensor, 0.5f, 6);
		assertEquals(0, shakes[0]);
		move(detector, sensor, 30f, 4);
		assertEquals(1, shakes[0]);
		move(detector, sensor, 30f, 4);
		assertEquals(1, shakes[0]);
		Thread.sleep(6000);
		move(detector, sensor, 30f, 4);
		assertEquals(2, shakes[0]);
	}

	@Test
	public void downloadImageUsesTheCacheAndGivesDefaultOnFailure() throws Exception {
		link(Long.MAX_VALUE);
		ShakeActivity tab = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		long wid = status(jpeg(), "jpg");
		File cached = new File(StoragePaths.cacheDir, wid + ".jpg");
		Files.write(cached.toPath(), new byte[] {1});
		// An existing cache file is returned as it is, without a new download; its one byte is
		// left unchanged.
		assertEquals(cached.getPath(), tab.downloadImage(String.valueOf(wid)));
		assertEquals(1, cached.length());

		// A status without a picture gives "default". So does a pictured status once external
		// storage is removed.
		assertEquals("default", tab.downloadImage(String.valueOf(status(null, null))));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("default", tab.downloadImage(String.valueOf(status(jpeg(), "jpg"))));
	}
}
