/* Stand-in for the Umeng common SDK's resource lookup: ids by name in the app's resources. */
package com.umeng.common;

import android.content.Context;

public class ResourceUtil {
	private static Context context;

	public static void init(Context context) {
		ResourceUtil.context = context;
	}

	private static int get(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(String name) {
		return get(name, "id");
	}

	public static int getAnimId(String name) {
		return get(name, "anim");
	}
}
