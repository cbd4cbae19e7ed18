/*
 * Answers whether a service or activity class is live by asking the ActivityManager for its full
 * running lists and comparing class names against the one given.
 */
package com.talberio.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What of this app the system is running now.
 */
public class SystemUtil {

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so a match anywhere in the list
		// returns true.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE))
			if (info.service.getClassName().equals(className))
				return true;
		return false;
	}

	public static boolean isActivityRunning(Context context, Class<?> activity) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A task matches if either its top or its base activity has the class's name; each side is
		// null-checked before its name is compared.
		for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(Integer.MAX_VALUE))
			if (info.topActivity != null && info.topActivity.getClassName().equals(activity.getName())
					|| info.baseActivity != null && info.baseActivity.getClassName().equals(activity.getName()))
				return true;
		return false;
	}
}
