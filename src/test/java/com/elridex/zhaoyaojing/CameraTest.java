/*
 * Drives CameraActivity under Robolectric with two shadow cameras registered by open, and checks
 * results through views, shadows and started intents. The photo tests give ShadowPictureCamera or
 * PhotoSaveThread a bitmap with coloured regions drawn by picture. They then read the saved file
 * back and classify sample pixels with hue, whose loose thresholds tolerate JPEG changes. Tests
 * that write files create StoragePaths.cacheDir first.
 */
package com.elridex.zhaoyaojing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.os.Looper;
import android.view.*;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import stubs.ShadowPictureCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/**
	 * Registers camera 0 facing back and camera 1 facing front, since facing equals the index
	 * here, before building the activity.
	 */
	private static CameraActivity open() {
		for (int i = 0; i < 2; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
		}
		return Robolectric.buildActivity(CameraActivity.class).setup().get();
	}

	@Test
	public void screenShowsPreviewCyclesFlashSwitchesAndConfirmsBack() {
		// Runs the whole flow once for each confirm button, each time on a fresh activity.
		for (int button : new int[] {R.id.configuration, R.id.search}) {
			CameraActivity a = open();
			SurfaceView preview = (SurfaceView) ((ViewGroup) a.findViewById(R.id.preview_container)).getChildAt(0);
			// Robolectric creates no real surface, so calling surfaceCreated on every holder
			// callback stands in for it and triggers the preview.
			for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
				c.surfaceCreated(preview.getHolder());
			assertTrue(shadowOf(a.camera).isPreviewing());
			assertSame(preview.getHolder(), shadowOf(a.camera).getPreviewDisplay());

			a.camera.getParameters().setFlashMode("auto"); // the shadow keeps one Parameters a camera
			// Starting from auto, three clicks should step through off, on and back to auto, so
			// the cycle wraps.
			for (String mode : new String[] {"off", "on", "auto"}) {
				a.findViewById(R.id.camera_flash_button).performClick();
				assertEquals(mode, a.camera.getParameters().getFlashMode());
			}

			Camera back = a.camera;
			a.findViewById(R.id.camera_switch_button).performClick();
			// Switching should open camera 1, release the old camera and keep the preview running
			// on the new one.
			assertEquals(1, ShadowCamera.getLastOpenedCameraId());
			assertTrue(shadowOf(back).isReleased());
			assertTrue(shadowOf(a.camera).isPreviewing());
			a.camera.getParameters().remove("flash-mode"); // a front camera without flash
			a.findViewById(R.id.camera_flash_button).performClick();
			// With no flash mode, a click must leave the mode null rather than set one.
			assertNull(a.camera.getParameters().getFlashMode());
			a.findViewById(R.id.camera_switch_button).performClick();
			// A second switch returns to camera 0.
			assertEquals(0, a.cameraId);

			// Back should not finish the activity at once but show the confirm layout.
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(View.VISIBLE, a.findViewById(R.id.camera_confirm_layout).getVisibility());
			assertFalse(a.isFinishing());
			a.findViewById(button).performClick();
			assertTrue(a.isFinishing());
			// Either button should finish with result code 111 and a which extra of 1 for
			// configuration or 0 for search.
			assertEquals(111, shadowOf(a).getResultCode());
			assertEquals(button == R.id.configuration ? 1 : 0, shadowOf(a).getResultIntent().getIntExtra("which", -1));
		}
	}

	/**
	 * Returns a w by h bitmap filled with bg, with rectangle r painted fg through a clip.
	 */
	private static Bitmap picture(int w, int h, Rect r, int bg, int fg) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(bg);
		Canvas c = new Canvas(b);
		c.clipRect(r);
		c.drawColor(fg);
		return b;
	}

	/** 'r', 'g' or 'b' for a pure colour. */
	private static char hue(int c) {
		// A channel counts as pure when it is above 200 and the other two are below 60; any other
		// colour gives a question mark.
		int[] v = {Color.red(c), Color.green(c), Color.blue(c)};
		for (int i = 0; i < 3; i++)
			if (v[i] > 200 && v[(i + 1) % 3] < 60 && v[(i + 2) % 3] < 60)
				return "rgb".charAt(i);
		return '?';
	}

	@Test
	public void shutterSavesTurnedSquarePhotoAndOpensProcessing() throws Exception {
		new File(StoragePaths.cacheDir).mkdirs();
		// A 640x480 shot whose left half is red and right half blue.
		ShadowPictureCamera.setPicture(picture(640, 480, new Rect(0, 0, 320, 480), Color.BLUE, Color.RED));
		CameraActivity a = open();
		a.orientation = 10; // upright: index 0, a quarter turn for the back camera
		a.findViewById(R.id.camera).performClick();
		Intent next = null;
		// Saving happens on another thread, so the test polls the main looper up to 100 times with
		// 50 ms sleeps, about 5 seconds, until an activity start appears.
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(a).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertEquals(ProcessActivity.class.getName(), next.getComponent().getClassName());
		String photo = next.getStringExtra("filename");
		// The photo should land in a temporary file in the cache directory.
		assertTrue(photo.startsWith(StoragePaths.cacheDir + "zyj_tmp_"));
		Bitmap saved = BitmapFactory.decodeFile(photo);
		// The saved photo should be square with 320-pixel sides, smaller than the 480-pixel short
		// edge.
		assertEquals(320, saved.getWidth());
		assertEquals(320, saved.getHeight());
		// Turned clockwise, the red left half is on top.
		assertEquals('r', hue(saved.getPixel(160, 60)));
		assertEquals('b', hue(saved.getPixel(160, 260)));
	}

	@Test
	public void crashReleasesCameraAndDeletesTemporaryPhotos() throws Exception {
		// Keeps the default uncaught-exception handler and restores it in finally, since the
		// activity is expected to install its own.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			new File(StoragePaths.cacheDir).mkdirs();
			// One file with the zyj_tmp_ prefix and one without it, to check that only temporary
			// photos are deleted.
			File tmp = new File(StoragePaths.cacheDir, "zyj_tmp_1.jpg"), kept = new File(StoragePaths.cacheDir, "shake.jpg");
			tmp.createNewFile();
			kept.createNewFile();
			CameraActivity a = open();
			// An uncaught exception on a plain thread reaches the default handler, which should
			// release the camera and delete the temporary files.
			Thread crash = new Thread(() -> { throw new IllegalStateException("crash"); });
			crash.start();
			// join returns only after the handler has run on the crashed thread, so the checks see
			// its effects.
			crash.join();
			assertTrue(shadowOf(a.camera).isReleased());
			assertFalse(tmp.exists());
			assertTrue(kept.exists());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void orientationBandsAndRotations() {
		// Pairs of degrees and the expected index: 315 to 44 gives 0, 45 to 134 gives 3, 135 to
		// 224 gives 1, 225 to 314 gives 2, and anything outside 0 to 359 gives 4.
		int[][] bands = {{0, 0}, {44, 0}, {315, 0}, {359, 0}, {45, 3}, {134, 3}, {135, 1}, {224, 1}, {225, 2}, {314, 2},
				{-1, 4}, {360, 4}};
		for (int[] b : bands)
			assertEquals("" + b[0], b[1], CameraActivity.getOrientationIndex(b[0]));
		// Degrees by index for cameras 0 and 1; index 4 and camera 2 stay unturned.
		float[][] turns = {{90, -90}, {-90, 90}, {0, 0}, {180, 180}, {0, 0}};
		CameraActivity a = open();
		// Camera ids 0, 1 and the out-of-range 2 are each tried with every index.
		for (int camera = 0; camera < 3; camera++) {
			for (int index = 0; index < 5; index++) {
				a.cameraId = camera;
				CameraActivity.updateRotationMatrix(a, index);
				Matrix expected = new Matrix();
				expected.postRotate(camera < 2 ? turns[index][camera] : 0);
				// Compares by mapping the unit x vector, so only the rotation is checked, not any
				// translation. For example, 90 degrees maps (1,0) to (0,1).
				float[] got = {1, 0}, want = {1, 0};
				a.rotationMatrix.mapVectors(got);
				expected.mapVectors(want);
				// A tolerance of 1e-4 absorbs floating-point error from sine and cosine.
				assertArrayEquals(camera + "/" + index, want, got, 1e-4f);
			}
		}
	}

	@Test
	public void squareCropOfWideAndTallPictures() throws Exception {
		new File(StoragePaths.cacheDir).mkdirs();
		CameraActivity a = open();
		// Red, with a green middle third that the square keeps; index 4 leaves them unturned.
		for (Bitmap shot : new Bitmap[] {picture(300, 100, new Rect(100, 0, 200, 100), Color.RED, Color.GREEN),
				picture(100, 300, new Rect(0, 100, 100, 200), Color.RED, Color.GREEN)}) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			shot.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
			// run is called directly so the save finishes on this thread; idle then runs pending
			// main-looper tasks before the started activity is checked.
			new PhotoSaveThread(a, jpeg.toByteArray(), 4).run();
			shadowOf(Looper.getMainLooper()).idle();
			Bitmap saved = BitmapFactory.decodeFile(shadowOf(a).getNextStartedActivity().getStringExtra("filename"));
			// Both sample points landing on green shows that the crop kept the centred square for
			// both the wide shot and the tall shot.
			assertEquals('g', hue(saved.getPixel(20, 20)));
			assertEquals('g', hue(saved.getPixel(300, 300)));
		}
	}
}
