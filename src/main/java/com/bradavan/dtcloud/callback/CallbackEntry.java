/*
 * Holds one callback registration; two entries count as equal when their tag and operation strings
 * match, whatever callback each one carries.
 */
package com.bradavan.dtcloud.callback;

import com.bradavan.dtcloud.push.DTIOperateCallback;

public class CallbackEntry {

	public String tag;
	public DTIOperateCallback callback;
	public String operation;

	public CallbackEntry(String tag, String operation, DTIOperateCallback callback) {
		this.tag = tag;
		this.operation = operation;
		this.callback = callback;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof CallbackEntry) {
			CallbackEntry entry = (CallbackEntry) o;
			if (entry.operation.equals(operation) && entry.tag.equals(tag)) {
				return true;
			}
		}
		return false;
	}

}
