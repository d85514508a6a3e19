/*
 * Formats the current time as day-month-year, then 24-hour hours, minutes and seconds with
 * milliseconds after a final colon.
 */
package com.bradavan.dtcloud.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	private static final ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>();

	private static final Object lock = new Object();

	private static final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS");

	public static String now() {
		// SimpleDateFormat is not thread-safe, so the shared formatter is used under a lock, one
		// caller at a time.
		synchronized (lock) {
			return formatter.format(new Date());
		}
	}
}
