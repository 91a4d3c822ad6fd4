// Stand-in for the Baidu location SDK's location-changed listener (com.baidu.location).
package com.baidu.location;

public interface LocationChangedListener {

	void onLocationChanged();
}
