/*
 * Collects timestamped messages for one tag into a single string and sends it as one debug log on
 * flush.
 */
package com.bradavan.dtcloud.util;

public class LogBuffer {

	private String tag;
	public StringBuffer buffer;

	public LogBuffer(String tag) {
		this.tag = tag;
		buffer = new StringBuffer();
	}

	public void append(String msg) {
		buffer.append("---" + TimeUtils.now() + "---" + msg);
	}

	public void flush() {
		// The buffer is not cleared, so each flush repeats everything appended before.
		DebugLog.debug(tag, buffer.toString());
	}
}
