/* Stand-in for the Umeng XP ad SDK's settings: the ads cache switch and the splash delay in ms. */
package com.umeng.xp.config;

public class Settings {
	public static boolean cacheEnabled = true, forceDefaultDelay;
	public static long splashDelay = 3000;
}
