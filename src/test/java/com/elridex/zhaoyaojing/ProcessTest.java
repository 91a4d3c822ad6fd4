/*
 * Runs ProcessActivity on generated photos to check three outcomes. When a face is found, an
 * overlay is drawn and the result goes to MonsterShow, as a JPEG for a still emoticon or a GIF for
 * an animated one. The overlay is placed relative to FaceFinder's rectangle. When there is no face
 * or the overlay image is missing, the error sound plays and the close bar appears. process()
 * unpacks the bundled zyj_bq.zip into StoragePaths.bqDir and, for the run, replaces
 * EmoticonManager's emoticon list, restoring it afterward. It then polls until an activity has
 * started or bottomLayout is visible.
 */
package com.elridex.zhaoyaojing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.View;

import com.elridex.zhaoyaojing.entity.*;
import com.elridex.zhaoyaojing.gif.*;
import com.elridex.zhaoyaojing.utils.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProcessTest {

	/** A 320x320 blue photo, with a skin-toned face if face. */
	private static File photo(boolean face) throws Exception {
		// A 320x320 dark-blue background; with face set, a 60x90 skin-toned oval is drawn from
		// (130,110) to (190,200). Without the oval there is nothing for detection to find.
		Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(40, 60, 120));
		Paint skin = new Paint();
		skin.setColor(Color.rgb(224, 172, 138));
		if (face)
			new Canvas(b).drawOval(130, 110, 190, 200, skin);
		new File(StoragePaths.cacheDir).mkdirs();
		// The same file name is used on every call, so each photo overwrites the last one.
		File f = new File(StoragePaths.cacheDir, "zyj_tmp_test.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Runs ProcessActivity on the photo, choosing only among the given emoticons. */
	private static ProcessActivity process(File photo, List<?> emoticons) throws Exception {
		new File(StoragePaths.dcimDir).mkdirs();
		// Every call unpacks the archive again, keeping entry paths under bqDir; REPLACE_EXISTING
		// lets the copy overwrite files from an earlier call.
		try (ZipInputStream zip = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("zyj_bq.zip"))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
				File f = new File(StoragePaths.bqDir, e.getName());
				f.getParentFile().mkdirs();
				if (!e.isDirectory())
					Files.copy(zip, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// A 300 ms media info for handle_error lets the shadow player play the error sound.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elridex.zhaoyaojing/"
				+ R.raw.handle_error), new ShadowMediaPlayer.MediaInfo(300, 0));
		EmoticonManager manager = EmoticonManager.getInstance(RuntimeEnvironment.getApplication());
		List<?> all = ReflectionHelpers.getField(manager, "emoticons");
		// The manager is a shared singleton, so the replaced list is a copy and the finally block
		// restores the full list even if setup throws.
		ReflectionHelpers.setField(manager, "emoticons", new ArrayList<>(emoticons));
		try {
			Intent intent = new Intent().putExtra("filename", photo.getPath());
			ProcessActivity a = Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
			// Polls for at most 200 × 50 ms, about 10 s, stopping once an activity is started or
			// the close bar shows.
			for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivity() == null
					&& a.bottomLayout.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return a;
		} finally {
			ReflectionHelpers.setField(manager, "emoticons", all);
		}
	}

	/**
	 * Filters the manager's full list by class; ofKind(Object.class) returns every emoticon.
	 */
	private static List<?> ofKind(Class<?> kind) {
		List<?> all = ReflectionHelpers.getField(EmoticonManager.getInstance(RuntimeEnvironment.getApplication()), "emoticons");
		return all.stream().filter(kind::isInstance).collect(java.util.stream.Collectors.toList());
	}

	/**
	 * Builds a one-image FaceEntity whose path is relative to bqDir.
	 */
	private static FaceEntity overlay(String image) {
		FaceEntity e = new FaceEntity();
		e.setImages(List.of(image));
		return e;
	}

	@Test
	public void faceGetsStillEmoticonAsJpegOrAnimatedOneAsGif() throws Exception {
		File photo = photo(true);
		ProcessActivity a = process(photo, ofKind(FaceEntity.class));
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(MonsterShow.class.getName(), show.getComponent().getClassName());
		assertTrue(a.isFinishing());
		Bitmap still = BitmapFactory.decodeFile(show.getStringExtra("face_file"));
		// The output differs from the input photo, which shows that something was drawn onto it.
		assertFalse(still.sameAs(BitmapFactory.decodeFile(photo.getPath())));

		// Limiting the choice to ActionEntity emoticons makes the result an animated GIF. The test
		// reads its first three frames.
		a = process(photo, ofKind(ActionEntity.class));
		String gif = shadowOf(a).getNextStartedActivity().getStringExtra("face_file");
		assertTrue(gif.endsWith(".gif"));
		GifDecoder decoder = new GifDecoder(new FileInputStream(gif));
		decoder.run();
		assertTrue(decoder.parseOk());
		for (int i = 0; i < 3; i++) {
			GifFrame frame = decoder.next();
			assertEquals(240, frame.bitmap.getWidth());
			assertEquals(150, frame.delay); // the page's 150 ms, kept as 15/100 s
		}
	}

	@Test
	public void overlayCoversFoundFaceFromAboveLeft() throws Exception {
		Bitmap green = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		new File(StoragePaths.bqDir, "test").mkdirs();
		try (FileOutputStream out = new FileOutputStream(StoragePaths.bqDir + "test/green.png")) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		File photo = photo(true);
		ProcessActivity a = process(photo, List.of(overlay("test/green.png")));
		Bitmap result = BitmapFactory.decodeFile(shadowOf(a).getNextStartedActivity().getStringExtra("face_file"));
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		// The photo is decoded as RGB_565 before it is passed to FaceFinder, so the test uses the
		// same face rectangle it checks against.
		Rect face = (Rect) new FaceFinder(BitmapFactory.decodeFile(photo.getPath(), o)).detectFaces().get(0);
		// A third of the overlay spans the face, from one face width left and 1.35 heights above.
		int left = face.left - face.width(), top = (int) (face.top - 1.35 * face.height());
		// The overlay is expected to span three face widths and three face heights. For example, a
		// 40x40 face at (140,140) gives left 100, top 140 − 54 = 86, right 220 and bottom 206.
		int right = left + 3 * face.width(), bottom = top + 3 * face.height();
		// Each corner is sampled 5 px inside and 5 px outside the expected box, so both the start
		// and the end of the overlay are checked.
		assertTrue(isGreen(result.getPixel(left + 5, top + 5)));
		assertTrue(isGreen(result.getPixel(right - 5, bottom - 5)));
		assertFalse(isGreen(result.getPixel(left - 5, top + 5)));
		assertFalse(isGreen(result.getPixel(right + 5, bottom - 5)));
	}

	private static boolean isGreen(int c) {
		// Loose thresholds absorb JPEG colour error around the pure green overlay.
		return Color.green(c) > 200 && Color.red(c) < 80 && Color.blue(c) < 80;
	}

	@Test
	public void noFaceOrMissingOverlayPlaysErrorAndOffersClose() throws Exception {
		// With no face, the error sound plays and the close bar appears. Tapping progressView
		// finishes the activity.
		ProcessActivity a = process(photo(false), ofKind(Object.class));
		assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
		assertTrue(a.soundPlayer.isPlaying());
		assertEquals(R.raw.handle_error, shadowOf(a.soundPlayer).getSourceResId());
		a.progressView.performClick();
		assertTrue(a.isFinishing());

		// A face with an overlay path that does not exist under bqDir also ends at the close bar,
		// and MonsterShow is not started.
		a = process(photo(true), List.of(overlay("test/none.png")));
		assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
