// Stands in for the phone's camera hardware (android.hardware.Camera) under Robolectric, whose own
// shadow hands the JPEG callback an empty array and never ends a focus: this one takes a real
// JPEG of the picture it was given (setPicture) and focuses at once.
package stubs;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

	private static byte[] jpeg = new byte[0];

	@RealObject
	private Camera camera;

	/** The picture the lens sees from now on. */
	public static void setPicture(Bitmap picture) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		jpeg = out.toByteArray();
	}

	@Implementation
	protected void autoFocus(final Camera.AutoFocusCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, camera));
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback postview, Camera.PictureCallback jpegCallback) {
		if (shutter != null)
			shutter.onShutter();
		if (jpegCallback != null)
			jpegCallback.onPictureTaken(jpeg.clone(), camera);
	}
}
