/*
 * Writes a three-frame GIF with GifUtil. It then checks that GifDecoder reads back each frame's
 * height, delay and colours, and that GifView plays the frames in order. which() matches decoded
 * pixels to the source colours with a tolerance for palette loss.
 */
package com.elridex.zhaoyaojing.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;

import com.elridex.zhaoyaojing.utils.GifUtil;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifTest {

	static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};

	/** Index of c's colour in COLOURS (giflib's quantiser keeps 5 bits a channel), or -1. */
	static int which(int c) {
		// The limit of 24 is a sum over three channels. If each channel loses its low 3 bits, it
		// is off by at most 7, so 21 in all. Any two of the four colours differ by at least 510,
		// so at most one can match.
		for (int i = 0; i < COLOURS.length; i++)
			if (Math.abs(Color.red(c) - Color.red(COLOURS[i])) + Math.abs(Color.green(c) - Color.green(COLOURS[i]))
					+ Math.abs(Color.blue(c) - Color.blue(COLOURS[i])) < 24)
				return i;
		return -1;
	}

	/** Three 40x30 frames, one colour each with a white stripe, written by kai7gif. */
	static File writeGif(int... delays) throws Exception {
		Bitmap[] frames = new Bitmap[3];
		for (int i = 0; i < 3; i++) {
			frames[i] = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			frames[i].eraseColor(COLOURS[i]);
			Canvas c = new Canvas(frames[i]);
			// Frame i gets white rows 10+5i to 14+5i, so frame 0 has rows 10 to 14 and frame 2 has
			// rows 20 to 24. The checks read row 12+5i inside the stripe and row 17+5i just below
			// it.
			c.clipRect(0, 10 + i * 5, 40, 15 + i * 5);
			c.drawColor(Color.WHITE);
		}
		File gif = File.createTempFile("kai7", ".gif");
		gif.deleteOnExit();
		new GifUtil().encode(gif.getPath(), frames, delays);
		return gif;
	}

	@Test
	public void kai7gifFileDecodesBackToItsFrames() throws Exception {
		GifDecoder decoder = new GifDecoder(new FileInputStream(writeGif(5, 20, 1)));
		decoder.start();
		// The decoder runs on its own thread, and join waits at most 5 s for parsing.
		decoder.join(5000);
		assertTrue(decoder.parseOk());
		int[] delays = {50, 200, 100}; // 1/100 s in the file; 0 and 1 are shown as 100 ms
		for (int i = 0; i < 3; i++) {
			GifFrame f = decoder.next();
			assertEquals(30, f.bitmap.getHeight());
			assertEquals(delays[i], f.delay);
			assertEquals(i, which(f.bitmap.getPixel(3, 3)));
			assertEquals(3, which(f.bitmap.getPixel(20, 12 + i * 5)));
			assertEquals(i, which(f.bitmap.getPixel(20, 17 + i * 5)));
		}
		assertSame(decoder.next().bitmap, decoder.getImage()); // round again
	}

	@Test
	public void gifViewPlaysFrameByFrame() throws Exception {
		GifView view = new GifView(RuntimeEnvironment.getApplication());
		Bitmap screen = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		view.layout(0, 0, 80, 60);
		view.draw(new Canvas(screen)); // nothing to show yet
		view.setGifImage(new FileInputStream(writeGif(20, 20, 20)));
		view.showAnimation();
		List<Integer> shown = new ArrayList<>();
		// Samples for up to about 5 s and keeps a colour only when it differs from the last one
		// kept. At 200 ms a frame, five changes take about 1 s. The white stripe and a blank
		// screen give -1 and are skipped.
		for (int i = 0; i < 500 && shown.size() < 5; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle(); // redraw requests
			view.draw(new Canvas(screen));
			int colour = which(screen.getPixel(6, 6)); // scaled 2x: the frame's (3, 3)
			if (colour >= 0 && (shown.isEmpty() || shown.get(shown.size() - 1) != colour))
				shown.add(colour);
		}
		view.isRun = false;
		assertEquals(5, shown.size());
		for (int k = 1; k < 5; k++)
			assertEquals(shown.toString(), (shown.get(k - 1) + 1) % 3, (int) shown.get(k));
	}
}
