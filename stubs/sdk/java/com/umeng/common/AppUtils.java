/* Stand-in for the Umeng common SDK's app helpers: package and permission checks through the PackageManager. */
package com.umeng.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
	public static boolean isInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
