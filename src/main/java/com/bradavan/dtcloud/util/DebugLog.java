/*
 * Writes debug-level Android log messages only while DtCloudManager reports debug mode; otherwise
 * each message is dropped.
 */
package com.bradavan.dtcloud.util;

import android.util.Log;

import com.bradavan.dtcloud.DtCloudManager;

public class DebugLog {

	private static int logLevel = Log.VERBOSE;
	private static boolean debugFlag = false;

	public static void debug(String tag, String msg) {
		if (DtCloudManager.isDebug()) {
			Log.d(tag, msg);
		}
	}
}
