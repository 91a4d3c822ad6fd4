/* Stand-in for the Umeng XP ad SDK's configuration: the plain (native) download dialog or the styled one. */
package com.umeng.xp.config;

public class XpConfig {
	public static boolean useNativeDialog;
}
