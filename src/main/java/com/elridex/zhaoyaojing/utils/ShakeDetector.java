/*
 * Turns accelerometer readings into shake callbacks. start registers this object for game-rate
 * updates, onSensorChanged samples at most every 100 ms and counts fast movements, and stop
 * unregisters. Three fast samples, each within 500 ms of the last, fire the listener, at most once
 * per 6 seconds.
 */
package com.elridex.zhaoyaojing.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Counts quick movements in accelerometer readings and calls the listener on a shake.
 */
public final class ShakeDetector implements SensorEventListener {
	private Context			context;
	private SensorManager	sensorManager;
	private Sensor			accelerometer;
	private long			lastUpdate;
	private long			lastShakeCheck;
	private long			lastShakeTime;
	private int				shakeCount;

	private ShakeListener	listener;

	/**
	 * With lastUpdate starting at 0, the first sample's elapsed time is huge, so its speed is near
	 * zero and it only seeds these values.
	 */
	private float			lastX	= -1.0F;
	private float			lastY	= -1.0F;
	private float			lastZ	= -1.0F;

	public ShakeDetector(Context context) {
		this.shakeCount = 0;
		this.context = context;
	}

	public final void start() {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is read before the null check below, so a missing SensorManager throws
		// NullPointerException here first.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		if (sensorManager == null) {
			throw new UnsupportedOperationException("Sensors not supported");
		} else {
			// A failed registration is undone and reported as unsupported.
			boolean supported = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);

			if (!supported) {
				sensorManager.unregisterListener(this, accelerometer);
				throw new UnsupportedOperationException(
						"Accelerometer not supported");
			}
		}
	}

	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	/**
	 * Nulling the manager makes repeated stop calls do nothing; start fetches it again.
	 */
	public final void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this, accelerometer);
			sensorManager = null;
		}
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public final void onSensorChanged(SensorEvent event) {
		Sensor sensor = event.sensor;
		float values[] = event.values;

		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();

			// More than 500 ms since the last fast sample resets the count, so the three fast
			// samples must come close together.
			if (curTime - lastShakeCheck > 500) {
				shakeCount = 0;
			}

			if (curTime - lastUpdate > 100) {
				long diffTime = curTime - lastUpdate;
				lastUpdate = curTime;

				// Speed is the change in x+y+z since the last sample, per millisecond, times
				// 10000. A change of 9 over 150 ms gives 600 and counts; a change of 6 over 120 ms
				// gives exactly 500 and does not.
				float speed = ((Math.abs((((values[0] + values[1]) + values[2]) - lastX
						- lastY - lastZ))) / diffTime) * 10000;
				if (speed > 500) {
					// During the 6000 ms cooldown, fast samples keep raising the count, so the
					// first one after the cooldown fires at once unless a 500 ms gap has reset it.
					if (++shakeCount >= 3
							&& curTime - lastShakeTime > 6000) {
						lastShakeTime = curTime;
						shakeCount = 0;

						if (listener != null)
							listener.onShake();
					}
					lastShakeCheck = curTime;
				}
				lastX = values[0];
				lastY = values[1];
				lastZ = values[2];
			}
		}
	}
}
