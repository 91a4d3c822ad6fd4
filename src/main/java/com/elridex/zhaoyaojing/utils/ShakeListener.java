package com.elridex.zhaoyaojing.utils;

/**
 * Callback for ShakeDetector.
 */
public interface ShakeListener {

	/**
	 * Called when a shake event has been detected.
	 */
	public void onShake();

}
