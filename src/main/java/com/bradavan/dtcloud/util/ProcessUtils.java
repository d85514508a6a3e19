/*
 * Tells whether the calling process is the app's main one. It finds its pid among
 * ActivityManager's running processes and compares that process's name with the package name.
 */
package com.bradavan.dtcloud.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

	/**
	 * Returns whether the current process is the application's main process.
	 */
	public static boolean isMainProcess(Context context) {
		int pid = android.os.Process.myPid();
		String process = getProcessNameByPid(context, pid);
		// Secondary processes are named as the package plus a suffix such as :remote, so they fail
		// this test; an unknown pid also yields false.
		return process != null && process.equalsIgnoreCase(context.getPackageName());
	}

	private static String getProcessNameByPid(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : l) {
			if (info.pid == pid)
				return info.processName;
		}
		// No running process has this pid.
		return null;
	}
}
