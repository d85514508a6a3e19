/*
 * Process-wide singleton that keeps a list of callback entries. It adds a new entry only when no
 * entry with the same tag and operation is already present.
 */
package com.bradavan.dtcloud.callback;

import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackRegistry {
	private static CallbackRegistry instance = new CallbackRegistry();

	/**
	 * Copy-on-write list: iteration works on a snapshot, so register can scan the list while other
	 * threads add to it.
	 */
	private CopyOnWriteArrayList<CallbackEntry> callbacks = new CopyOnWriteArrayList<CallbackEntry>();
	private boolean registered = false;

	private CallbackRegistry() {
	}

	public static CallbackRegistry getInstance() {
		return instance;
	}

	public void register(String tag, String operation, DTIOperateCallback callback) {
		CallbackEntry entry = new CallbackEntry(tag, operation, callback);
		Iterator<CallbackEntry> iterator = callbacks.iterator();
		while (iterator.hasNext()) {
			CallbackEntry temp = iterator.next();
			// An equal entry is already registered
			if (entry.equals(temp)) {
				// First registration wins: a later callback for the same tag and operation is
				// dropped, not swapped in.
				return;
			}
		}
		callbacks.add(entry);
	}

}
