// Stands in for the phone's face detector (android.media.FaceDetector), which finds no face under
// Robolectric: a face here is a skin-toned region, about as wide as high, found in the bitmap's
// own pixels; confidence is how much of its box is skin.
package stubs;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {

	@RealObject
	private FaceDetector detector;

	/**
	 * Android's FaceDetector throws IllegalArgumentException when the bitmap size or array length
	 * differs from its constructor's; this stub takes any bitmap and array.
	 */
	@Implementation
	protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
		// Pixels are sampled on a grid of about 100 cells along the longer side.
		int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100);
		int gw = bitmap.getWidth() / step, gh = bitmap.getHeight() / step;
		boolean[] skin = new boolean[gw * gh];
		for (int i = 0; i < skin.length; i++) {
			int c = bitmap.getPixel(i % gw * step, i / gw * step);
			int r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
			skin[i] = r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15
					&& r - Math.min(g, b) > 15;
		}
		int found = 0;
		int[] queue = new int[skin.length];
		for (int s = 0; s < skin.length && found < faces.length; s++) {
			if (!skin[s])
				continue;
			// Flood fill of the region, keeping its box.
			int head = 0, tail = 0, minX = gw, minY = gh, maxX = 0, maxY = 0;
			queue[tail++] = s;
			skin[s] = false;
			while (head < tail) {
				int p = queue[head++], x = p % gw, y = p / gw;
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
				int[] next = { x > 0 ? p - 1 : -1, x < gw - 1 ? p + 1 : -1, p - gw, p + gw };
				for (int q : next) {
					if (q >= 0 && q < skin.length && skin[q]) {
						skin[q] = false;
						queue[tail++] = q;
					}
				}
			}
			int w = maxX - minX + 1, h = maxY - minY + 1;
			if (w < 8 || h < 8 || w > h * 3 / 2 || h > w * 2)
				continue;
			// Eyes lie at 40% of the height, a third of the width apart.
			FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
					ClassParameter.from(FaceDetector.class, detector));
			ReflectionHelpers.setField(face, "mConfidence", (float) tail / (w * h));
			ReflectionHelpers.setField(face, "mMidPointX", (minX + w / 2f) * step);
			ReflectionHelpers.setField(face, "mMidPointY", (minY + h * 0.4f) * step);
			ReflectionHelpers.setField(face, "mEyesDist", w * step / 3f);
			faces[found++] = face;
		}
		return found;
	}
}
