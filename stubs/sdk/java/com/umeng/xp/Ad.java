/* Stand-in for the Umeng XP ad SDK's ad item (the SDK's other parts are not rebuilt). */
package com.umeng.xp;

public class Ad {
	public String packageName, downloadUrl, url, title;
	public int clickAction;
}
