/*
 * Carries a device's common-timer data: the next on, off, temperature-start and temperature-finish
 * events, and the timers themselves, filled either as an array or as a list.
 */
package com.ixnezo.clib;

import java.util.ArrayList;

public class CommTimerInfo {
	public static final int SF_MAX_COMMTIMERS = 32;
	public byte max_timer_count;
	public CommTimerExec next_on;
	public CommTimerExec next_off;
	public CommTimerExec next_temp_start;
	public CommTimerExec next_temp_finish;
	public CommTimer[] timer;
	public ArrayList<CommTimer> timers;

	/**
	 * Prefers the array, copying it in order into a new list; falls back to timers, which may be
	 * null, when the array is null or empty.
	 */
	public ArrayList<CommTimer> getTimerList() {

		if ((timer == null) || (timer.length == 0))
			return timers;
		else {
			ArrayList<CommTimer> my_timer_list = new ArrayList<CommTimer>(timer.length);
			for (CommTimer m : timer) {
				my_timer_list.add(m);
			}

			return my_timer_list;
		}

	}

}
