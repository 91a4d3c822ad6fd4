/*
 * Start runner: stands in for the phone and its launcher, which Robolectric (the app's host here)
 * does not have. It starts the stubs/ servers, gives the device what Robolectric lacks (a sensor of
 * the type ShakeDetector reads, media info for the sounds, a device id, a location, a camera
 * picture), launches the manifest's launcher activity, lets the splash unpack the emoticons, taps
 * MiddleActivity through to MainTabActivity and saves a PNG of each screen under target/screens/.
 * Run by the README's start command (mvn test -Dtest=StartApp), not by the test command.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.elridex.zhaoyaojing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppApiServer.start();
		WeiboApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		String pkg = app.getPackageName();
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		for (int raw : new int[] {R.raw.bgm1, R.raw.handle_error}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + raw),
					new ShadowMediaPlayer.MediaInfo(500, 0));
		}
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas lens = new Canvas(picture);
		lens.drawColor(0xFF5D6D7E);
		Paint skin = new Paint();
		skin.setColor(0xFFE0AC8A);
		lens.drawOval(new RectF(240, 120, 400, 340), skin);
		ShadowPictureCamera.setPicture(picture);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = open(launch);
		screenshot(splash, "1-splash");
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity middle = open(next);
		screenshot(middle, "2-middle");
		middle.findViewById(R.id.middle).performClick();
		Activity main = open(shadowOf(middle).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(main, "3-main-tabs");
		System.out.println("Screens saved in target/screens/");
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
