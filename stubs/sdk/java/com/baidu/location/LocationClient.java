// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): follows the platform
// LocationManager instead of Baidu's service.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationClient implements LocationListener {

	private final LocationManager manager;
	private LocationChangedListener changedListener;
	private ReceiveListener receiveListener;
	private Location lastFix;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void addLocationChangedlistener(LocationChangedListener listener) {
		changedListener = listener;
	}

	/** Platform fixes are WGS84 already; the address type is not used. */
	public void setCoorType(String type) {
	}

	public void setAddrType(String type) {
	}

	public void addRecerveListener(ReceiveListener listener) {
		receiveListener = listener;
	}

	/** Listens on each enabled GPS/network provider, on the main looper. */
	public void start() {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (manager.isProviderEnabled(provider))
				manager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
		}
	}

	/** Hands the receive listener the last fix as {"content":{"point":{"x":lon,"y":lat}}}; nothing before the first fix. */
	public void getLocation() {
		if (lastFix != null)
			receiveListener.onReceive("{\"content\":{\"point\":{\"x\":" + lastFix.getLongitude() + ",\"y\":"
					+ lastFix.getLatitude() + "}}}");
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		changedListener.onLocationChanged();
	}
}
