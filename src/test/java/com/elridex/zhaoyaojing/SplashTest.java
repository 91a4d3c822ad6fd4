/*
 * Runs the app's start-up screens, tab screen, asset unpacking, device registration and location
 * saving under Robolectric, moving the main looper by hand. The waitFor and started helpers
 * advance looper time, and mainTab sets the phone's device id before building the tab activity.
 * Tests that reach AppApiServer each use their own IMEI, because its calls and client ids are
 * static and last for the whole run.
 */
package com.elridex.zhaoyaojing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.elridex.zhaoyaojing.api.FairyApi;
import com.elridex.zhaoyaojing.utils.PrefsStore;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Polls up to 100 times, each time sleeping 50 ms of real time and then running 50 ms of
	 * looper time, so it gives up after about 5 s. It never fails on its own; the assertions after
	 * it do that.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Looper time adds up across calls: 1900 ms and then 200 ms reach 2100 ms. The result is null
	 * if nothing has been started by then.
	 */
	private static Intent started(ActivityMain main, long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * The device id has to be set before setup, which runs onCreate through onResume.
	 */
	private static MainTabActivity mainTab(String imei) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(imei);
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	@Test
	public void splashUnpacksOnFirstStartThenWaitsAndOpensTheTabs() throws Exception {
		// Deleting the unpack folder turns this into a first start.
		File bq = new File(StoragePaths.bqDir);
		new MainTabActivity().deleteRecursively(bq);
		ActivityMain first = Robolectric.buildActivity(ActivityMain.class).setup().get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("穿越成功", toast.getText().toString());
		assertTrue(new File(bq, "face/devil.png").isFile());
		// The first start opens MiddleActivity within 2100 ms of looper time and finishes itself.
		assertEquals(MiddleActivity.class.getName(), started(first, 2100).getComponent().getClassName());
		assertTrue(first.isFinishing());

		// Now that the folder exists, the next start skips unpacking. Nothing has started at 1900
		// ms, but MiddleActivity has by 2100 ms.
		ActivityMain later = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertNull(started(later, 1900));
		assertEquals(MiddleActivity.class.getName(), started(later, 200).getComponent().getClassName());

		MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class).setup().get();
		middle.findViewById(R.id.middle).performClick();
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(middle).getNextStartedActivity().getComponent().getClassName());
		assertTrue(middle.isFinishing());
	}

	@Test
	public void unzipMakesTheZipsFoldersAndFiles() throws Exception {
		// With the folder present, setup neither unpacks nor shows a toast, and the null-toast
		// check below relies on that.
		new File(StoragePaths.bqDir).mkdirs();
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// unzipAssets is called directly, so the activity is given a progress dialog before it
		// runs.
		main.progressDialog = new ProgressDialog(main);
		File failed = Files.createTempDirectory("bq").toFile();
		new File(failed, "face/devil.png").mkdirs(); // a folder where a picture goes: writing fails
		ActivityMain.unzipAssets(main, failed.getPath() + "/");
		assertFalse(failed.exists()); // so the next start unpacks again
		assertNull(ShadowToast.getLatestToast());
		File target = Files.createTempDirectory("bq").toFile();
		ActivityMain.unzipAssets(main, target.getPath() + "/");
		// Each entry of the asset zip is checked against the target. A folder must exist, and a
		// file must be as long as the entry's uncompressed bytes.
		ZipInputStream zip = new ZipInputStream(main.getAssets().open("zyj_bq.zip"));
		int entries = 0;
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++) {
			File file = new File(target, entry.getName());
			assertTrue(entry.getName(), entry.isDirectory() ? file.isDirectory() : file.length() == zip.readAllBytes().length);
		}
		// Requiring more than three entries stops an empty or truncated zip from passing.
		assertTrue(entries > 3);
	}

	@Test
	public void tabButtonsSwitchTabsOpenTheCameraAndBackExitsDeletingTheCache() throws Exception {
		MainTabActivity main = mainTab("860000000000001");
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		main.findViewById(R.id.configuration).performClick();
		assertEquals(2, tabs.getCurrentTab());
		main.findViewById(R.id.search).performClick();
		assertEquals(0, tabs.getCurrentTab());
		main.findViewById(R.id.camera).performClick();
		assertEquals(CameraActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Once the camera button has started CameraActivity for a result, the button is disabled.
		assertFalse(main.findViewById(R.id.camera).isEnabled());

		File cached = new File(StoragePaths.cacheDir, "a/b.jpg");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		// Back needs both a down and an up event. It opens a confirm dialog instead of finishing,
		// and checking cbDeleteCache asks for the cache to be removed on exit.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.cbDeleteCache)).setChecked(true);
		SecurityManager old = System.getSecurityManager();
		// This manager allows every permission check, so installing it breaks nothing else. It
		// turns System.exit into a SecurityException that carries the status, so the exit path
		// runs without ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs anything the click posted to the main looper. Reaching fail means no exit
			// happened.
			shadowOf(Looper.getMainLooper()).idle();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring the old manager in finally keeps the throwing checkExit out of later
			// tests.
			System.setSecurityManager(old);
		}
		// The exit removed the cache folder, including the nested a/b.jpg, but kept the DCIM
		// folder.
		assertFalse(new File(StoragePaths.cacheDir).exists());
		assertTrue(new File(StoragePaths.dcimDir).exists());
		assertTrue(main.isFinishing());
	}

	@Test
	public void deleteRecursivelyRemovesATreeAndSkipsAMissingPath() throws Exception {
		File root = Files.createTempDirectory("del").toFile();
		new File(root, "x/y").mkdirs();
		new File(root, "x/y/z.txt").createNewFile();
		new File(root, "w.txt").createNewFile();
		MainTabActivity main = new MainTabActivity();
		main.deleteRecursively(root);
		assertFalse(root.exists());
		// A second call on the now missing path must not throw.
		main.deleteRecursively(root);
	}

	@Test
	public void firstStartRegistersTheDeviceAndSavesItsClientId() throws Exception {
		// start() returns at once if the server is already running, so every test may call it.
		AppApiServer.start();
		String imei = "860000000000002";
		PrefsStore prefs = new PrefsStore(mainTab(imei));
		// Waits until the saved client id is no longer "1", its value before the server's answer
		// is saved.
		waitFor(() -> !prefs.getClientId().equals("1"));
		// The server logs params sorted by name, which fixes the order in this string.
		assertTrue(AppApiServer.calls.contains("client_id {av=15, c=official, cos=0, imei=" + imei + "}"));
		// The server gives the same id for the same imei, so asking again reads back the id the
		// app was given.
		String id = new Scanner(new URL(FairyApi.baseUrl + "client_id?imei=" + imei).openStream()).next();
		assertEquals(id, prefs.getClientId());
	}

	@Test
	public void aSavedClientIdSendsNoSecondRegistration() throws Exception {
		AppApiServer.start();
		new PrefsStore(RuntimeEnvironment.getApplication()).saveClientId("10077");
		mainTab("860000000000003");
		// The real sleep gives any background request time to reach the server before the check.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppApiServer.calls.toString().contains("860000000000003"));
	}

	@Test
	public void eachLocationFixIsSaved() {
		PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
		// The second fix must overwrite the first. Latitudes are stored as String.valueOf(double),
		// for example "39.9042".
		for (double lat : new double[] { 39.9042, 31.2304 }) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(116.4074);
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(String.valueOf(lat), prefs.getLat());
			assertEquals("116.4074", prefs.getLon());
		}
	}

	@Test
	public void anEmptyOrBrokenPayloadKeepsTheLocation() {
		ZhaoyaojingApp app = (ZhaoyaojingApp) RuntimeEnvironment.getApplication();
		PrefsStore prefs = new PrefsStore(app);
		prefs.saveLocation("39.9", "116.4");
		// An empty string, null, and a JSON whose content has no fields must all leave the saved
		// location as it was.
		app.onReceive("");
		app.onReceive(null);
		assertEquals("39.9", prefs.getLat());
		app.onReceive("{\"content\":{}}");
		assertEquals("39.9", prefs.getLat());
		assertEquals("116.4", prefs.getLon());
	}
}
