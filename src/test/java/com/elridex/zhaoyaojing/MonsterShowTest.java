/*
 * Runs the MonsterShow activity under Robolectric on a generated face file, either a 40x30 JPEG or
 * the embedded GIF. The tests check the still or animated display, the background music, the
 * three-page pager, the save page, the 140-character counter, and the path from authorization to
 * sharing against local stub servers. The helpers open the activity with media info registered for
 * its music, pump the main looper while polling, and read stub HTTP endpoints. They also slice the
 * shared AppApiServer call log from a remembered index, so each test counts only the calls it
 * caused.
 */
package com.elridex.zhaoyaojing;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.elridex.zhaoyaojing.api.FairyApi;
import com.elridex.zhaoyaojing.utils.PrefsStore;
import com.elridex.zhaoyaojing.weibo.WeiboClient;
import com.elridex.zhaoyaojing.weibo.WeiboException;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.AppApiServer;
import stubs.WeiboApiServer;

@RunWith(RobolectricTestRunner.class)
public class MonsterShowTest {

	/** A 2x2 GIF of two frames, red then blue, 0.1 s each. */
	private static final String GIF = "R0lGODlhAgACAIAAAP8AAAAA/yH/C05FVFNDQVBFMi4wAwEAAAAh+QQACgAAACwAAAAAAgACAAACBARBEAUA"
			+ "IfkEAAoAAAAsAAAAAAIAAgAAAgQMwzAFADs=";

	/**
	 * The extension picks both the temp file's suffix and its content: the two-frame GIF for
	 * "gif", otherwise a red 40x30 JPEG at quality 90.
	 */
	private static String face(String ext) throws Exception {
		File file = File.createTempFile("face", "." + ext);
		file.deleteOnExit();
		if (ext.equals("gif")) {
			Files.write(file.toPath(), Base64.getDecoder().decode(GIF));
		} else {
			// The width of 40 is what showsFaceWithMusicAndMovesBetweenPages reads back from the
			// still view's bitmap.
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.RED);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		return file.getPath();
	}

	/**
	 * The 60000 ms media info for the bgm1 resource gives ShadowMediaPlayer a known duration, so
	 * the activity's player can prepare and play that source.
	 */
	private static MonsterShow open(String face) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elridex.zhaoyaojing/" + R.raw.bgm1),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		return Robolectric.buildActivity(MonsterShow.class, new Intent().putExtra("face_file", face)).setup().get();
	}

	/**
	 * Polls up to 101 times. Between checks it sleeps 50 ms of real time, so background threads
	 * can progress, and runs 50 ms of main-looper time, so delayed posts fire; that gives about 5
	 * s in all. If the condition never holds, the final assertTrue fails the test.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean ok = done.getAsBoolean();
		for (int i = 0; i < 100 && !ok; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns null when no toast was shown; otherwise it reads the text from the
		// R.id.toast_text view inside the toast's custom layout.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/**
	 * Drags horizontally across the pager's centre: one down event, ten moves 10 ms apart, then an
	 * up event at 110 ms. For example, dx=300 moves 30 px per step. One second of looper time then
	 * lets the page settle. A positive dx drags right, toward the previous page.
	 */
	private static void swipe(View pager, int dx) {
		long t = SystemClock.uptimeMillis();
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The AuthDialog's WebView, if the latest dialog is one. */
	private static WebView authPage() {
		// Takes the first child of the latest dialog's content view; if that child is not a
		// WebView, the cast throws.
		return (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String read(String url) throws Exception {
		return new String(new URL(url).openStream().readAllBytes(), UTF_8);
	}

	/**
	 * The stub server appends to calls from its own thread, so the copy is taken under the same
	 * lock; later appends cannot change the returned list.
	 */
	private static List<String> callsSince(int from) {
		synchronized (AppApiServer.calls) {
			return new ArrayList<>(AppApiServer.calls.subList(from, AppApiServer.calls.size()));
		}
	}

	@Test
	public void showsFaceWithMusicAndMovesBetweenPages() throws Exception {
		MonsterShow show = open(face("jpg"));
		// bgmPlayer is private and is read through reflection.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(show, "bgmPlayer")).isPlaying());
		assertEquals(40, ((BitmapDrawable) show.stillImageView.getDrawable()).getBitmap().getWidth());
		assertEquals(View.INVISIBLE, show.gifView.getVisibility());
		// The pager opens on page 1, with the save page at 0 and the share page at 2.
		assertEquals(1, show.viewPager.getCurrentItem());
		show.findViewById(R.id.monster_tab_two).performClick();
		assertEquals(2, show.viewPager.getCurrentItem());
		swipe(show.viewPager, 300);
		assertEquals(1, show.viewPager.getCurrentItem());
		swipe(show.viewPager, -300);
		assertEquals(2, show.viewPager.getCurrentItem());
		show.findViewById(R.id.monster_tab_one).performClick();
		assertEquals(1, show.viewPager.getCurrentItem());

		MonsterShow gif = open(face("gif"));
		assertEquals(View.INVISIBLE, gif.stillImageView.getVisibility());
		// The frame is sized to gifView after setup, so drawing the view into it samples the
		// view's own centre pixel.
		Bitmap frame = Bitmap.createBitmap(gif.gifView.getWidth(), gif.gifView.getHeight(), Bitmap.Config.ARGB_8888);
		// Checking red, blue, then red again shows the animation goes back to its first frame
		// instead of stopping on the last.
		for (int color : new int[] {Color.RED, Color.BLUE, Color.RED})
			waitFor(() -> {
				gif.gifView.draw(new Canvas(frame));
				return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) == color;
			});
		// fitted and centred: the square frame leaves the top of the taller view clear
		assertEquals(Color.TRANSPARENT, frame.getPixel(frame.getWidth() / 2, 0));
	}

	@Test
	public void savePageCopiesJpegOncePerVisitAndPointsAtGif() throws Exception {
		MonsterShow show = open(face("jpg"));
		show.findViewById(R.id.monster_tab_zero).performClick();
		// The toast names savePath at once, while the file itself is written later, so the test
		// waits until its length matches the face JPEG.
		File saved = new File(show.savePath);
		assertEquals("图片保存在" + saved, toast());
		byte[] jpeg = Files.readAllBytes(new File(show.facePath).toPath());
		waitFor(() -> saved.length() == jpeg.length);
		assertArrayEquals(jpeg, Files.readAllBytes(saved.toPath()));
		// Two seconds of looper time lets the activity move back from the save page to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, show.viewPager.getCurrentItem());
		ShadowToast.reset();
		// A second tap on the save tab is expected to raise no new toast.
		show.findViewById(R.id.monster_tab_zero).performClick();
		assertNull(toast());

		MonsterShow gif = open(face("gif"));
		gif.findViewById(R.id.monster_tab_zero).performClick();
		// For a GIF face, the toast points at facePath itself and no copy is written to savePath.
		assertEquals("图片保存在" + gif.facePath, toast());
		assertFalse(new File(gif.savePath).exists());
	}

	@Test
	public void authDialogStoresTokenFromRedirect() throws Exception {
		WeiboApiServer.start();
		MonsterShow show = open(face("jpg"));
		show.findViewById(R.id.monster_tab_two).performClick();
		// With no stored token, sending shows the reauthorization toast and opens the
		// authorization dialog.
		show.sendButton.performClick();
		assertEquals(show.getString(R.string.need_reauth), toast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = authPage();
		String page = read(shadowOf(web).getLastLoadedUrl());
		// The stub's page holds a link whose fragment carries the token and its lifetime. The
		// groups are the whole href, the token and the seconds.
		Matcher link = Pattern.compile("href=\"([^\"]*#access_token=([^&]+)&expires_in=(\\d+))\"").matcher(page);
		assertTrue(link.find());
		long now = System.currentTimeMillis();
		// Passing the redirect URL to the client's onPageStarted is enough for the dialog to store
		// the token and close.
		shadowOf(web).getWebViewClient().onPageStarted(web, link.group(1), null);
		PrefsStore prefs = new PrefsStore(show);
		assertEquals(link.group(2), prefs.getAccessToken());
		assertTrue(prefs.isWeiboLinked());
		// Expiry is stored as absolute milliseconds, with a 1000 ms tolerance. For example,
		// expires_in=3600 read at time now gives now + 3,600,000.
		assertEquals(now + Long.parseLong(link.group(3)) * 1000, prefs.getWeiboExpiresIn(), 1000);
		assertEquals(link.group(2), WeiboClient.getInstance().getAccessToken().getToken());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sharesFaceToWeiboThenReportsFairyAndShare() throws Exception {
		AppApiServer.start();
		WeiboApiServer.start();
		MonsterShow show = open(face("jpg"));
		// nanoTime keeps the token and text unique, since the stub servers keep state across
		// tests.
		String token = "token" + System.nanoTime(), text = "妖" + System.nanoTime();
		show.settingsPrefs.saveAccessToken(token);
		show.findViewById(R.id.monster_tab_two).performClick();
		show.messageInput.setText(text);

		// An expiry one second in the past sends the user back to authorization instead of
		// posting.
		show.settingsPrefs.saveWeiboExpiresIn(System.currentTimeMillis() - 1000);
		show.sendButton.performClick();
		assertEquals(show.getString(R.string.need_reauth), toast());
		assertTrue(authPage().isShown());

		show.settingsPrefs.saveWeiboExpiresIn(System.currentTimeMillis() + 60000);
		// The log size is recorded before sending, so only the calls from this send are checked.
		int from = AppApiServer.calls.size();
		show.sendButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// One send is expected to produce exactly two app API calls: submit_fairy carrying the new
		// status id as wid, then share of the returned fairy id.
		waitFor(() -> callsSince(from).size() == 2);
		List<String> calls = callsSince(from);
		Matcher submit = Pattern.compile("submit_fairy \\{cid=1, lat=38.1111, lon=118.1111, wid=(\\d+)\\}").matcher(calls.get(0));
		assertTrue(calls.get(0), submit.matches());
		Matcher share = Pattern.compile("share \\{id=(\\d+), type=0\\}").matcher(calls.get(1));
		assertTrue(calls.get(1), share.matches());
		// The shake listing ties the two calls together: the shared fairy id appears with the
		// Weibo status id as its wid.
		assertTrue(read(FairyApi.baseUrl + "shake?cid=0&lat=0&lon=0").contains(
				"{\"id\":" + share.group(1) + ",\"wid\":" + submit.group(1) + ","));
		assertEquals(show.getString(R.string.failure), toast());
		String status = read(WeiboClient.BASE_URL + "statuses/show.json?access_token=" + token + "&id=" + submit.group(1));
		// The posted text is the #照妖镜# tag, then arrowText, then the user's text. The status's
		// original_pic holds exactly the face file's bytes.
		assertTrue(status, status.contains("\"text\":\"#照妖镜#" + show.arrowText + text + "\""));
		String pic = status.replaceAll(".*\"original_pic\":\"([^\"]+)\".*", "$1");
		assertArrayEquals(Files.readAllBytes(new File(show.facePath).toPath()), new URL(pic).openStream().readAllBytes());

		// Sending the same text again is refused by the stub, and the user is asked to edit the
		// message.
		show.sendButton.performClick();
		waitFor(() -> "请修改默认内容，再发送微博。".equals(toast()));
	}

	@Test
	public void countsDownTo140Characters() throws Exception {
		MonsterShow show = open(face("jpg"));
		show.findViewById(R.id.monster_tab_two).performClick();
		// Before any typing, the counter shows 140 minus the length of the default share text.
		assertEquals(String.valueOf(140 - show.shareText.length()), show.shareHintView.getText().toString());
		for (int length : new int[] {141, 140}) {
			// new char[length] is filled with '\0', which replace turns into that many characters.
			show.messageInput.setText(new String(new char[length]).replace('\0', '妖'));
			// At 141 characters the counter shows the overflow, 1, in red and sending is disabled.
			// At 140 it shows 0 in black and sending is enabled.
			assertEquals(length == 140 ? "0" : "1", show.shareHintView.getText().toString());
			assertEquals(length == 140 ? show.getColor(R.color.black) : Color.RED, show.shareHintView.getCurrentTextColor());
			assertEquals(length == 140, show.sendButton.isEnabled());
		}
	}

	@Test
	public void onlyBadRequestAsksForEditAndBadUploadReplyReportsNoShare() throws Exception {
		AppApiServer.start();
		MonsterShow show = open(face("jpg"));
		// A 403 and a connection failure with code -1 raise no toast. Only the 400 in the next
		// step asks for an edit.
		show.onWeiboError(new WeiboException("HTTP/1.1 403 Forbidden", 403));
		show.onWeiboError(new WeiboException("java.net.ConnectException: Connection refused", -1));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(toast());
		show.onWeiboError(new WeiboException("HTTP/1.1 400 Bad Request", 400));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请修改默认内容，再发送微博。", toast());

		int from = AppApiServer.calls.size();
		// The id in this reply does not come through: submit_fairy is sent with an empty wid, and
		// no share call follows it.
		show.onSubmitSuccess("{\"id\":3500000000000099}");
		waitFor(() -> callsSince(from).size() == 1);
		assertEquals("submit_fairy {cid=1, lat=38.1111, lon=118.1111, wid=}", callsSince(from).get(0));
		// Sleeping, idling and sleeping again gives both background threads and main-thread posts
		// time to issue any further call before the count is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		assertEquals(1, callsSince(from).size());
	}
}
