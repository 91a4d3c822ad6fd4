/*
 * Sets up process-wide state when the app starts: it creates the DCIM and cache directories,
 * starts a location client and installs a default uncaught-exception handler. The location client
 * calls onReceive with a JSON string, and the point inside it is saved in PrefsStore as the
 * current latitude and longitude, which ShakeActivity reads when it sends a shake request.
 */
package com.elridex.zhaoyaojing;

import android.app.Application;
import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.umeng.a.a;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.elridex.zhaoyaojing.model.LocationData;
import com.elridex.zhaoyaojing.utils.PrefsStore;

public class ZhaoyaojingApp extends Application implements ReceiveListener {

	private Context appContext;

	private PrefsStore session;

	private JSONObject root;
	private JSONObject content;
	private JSONObject point;
	// get point
	private JSONObject location;
	private String latitude;
	private String longitude;

	public LocationClient locationClient = null;

	@Override
	public void onCreate() {
		super.onCreate();

		a.c(this);
		a.d(this);

		// Any exception while creating the directories is ignored so that startup continues.
		try {
			File dcim = new File(StoragePaths.dcimDir);
			File cache = new File(StoragePaths.cacheDir);
			if (!dcim.exists()) {
				dcim.mkdirs();
			}
			if (!cache.exists()) {
				cache.mkdirs();
			}
		} catch (Exception e) {
		}

		appContext = this;

		session = new PrefsStore(appContext);

		locationClient = new LocationClient(this);

		// Both a location-changed listener and this object as receive listener are registered
		// before start.
		locationClient.addLocationChangedlistener(new BaiduLocationListener(this));

		locationClient.setCoorType("wgs84");

		locationClient.setAddrType("detail");

		locationClient.addRecerveListener(this);

		locationClient.start();

		// Catch Errors
		Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler(this));

	}

	@Override
	public void onReceive(String rs) {
		// Null or empty payloads are dropped and the saved location stays unchanged.
		if (rs == null || rs.equals(""))
			return;
		System.out.println(rs);

		try {
			content = null;
			point = null;
			location = new JSONObject();

			root = new JSONObject(rs);
			content = root.getJSONObject("content");
			point = content.getJSONObject("point");
			// y is read as latitude and x as longitude, e.g.
			// {"content":{"point":{"x":12.5,"y":34.25}}} saves latitude 34.25 and longitude 12.5.
			latitude = String.valueOf(point.getDouble("y"));
			longitude = String.valueOf(point.getDouble("x"));
			location.put("y", latitude);
			location.put("x", longitude);

		} catch (JSONException e) {
			e.printStackTrace();
			// A payload that does not parse keeps the last saved location.
			return;
		}

		// The saved pair is taken from a LocationData built from the x/y object above.
		LocationData locationData = new LocationData();
		locationData.setLocation(location);
		session.saveLocation(locationData.getLatitude(), locationData.getLongitude());
	}

}
