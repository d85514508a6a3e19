/*
 * Maps a lock reply to a status code from byte 1 (command) and byte 2 (result), each command group
 * using its own result-to-status table and 0 for anything unmatched. Command 0x08 also reads a
 * 16-bit record count and takes its status from byte 9. Command 0x09 cuts the payload into 20-byte
 * records and turns each into an OpenRecord with formatted time and date. Payloads under 3 bytes
 * leave every field unset.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.device.SmartLock.OpenRecord;

import java.util.ArrayList;
import java.util.List;

public class SmartLockResponse extends Status {
	/**
	 * Null unless the reply is command 0x09.
	 */
	List<OpenRecord> mOpenRecords;
	int mOpenRecordCount;

	public List<OpenRecord> getOpenRecords() {
		return mOpenRecords;
	}

	public int getOpenRecordCount() {
		return mOpenRecordCount;
	}

	public SmartLockResponse(Packet packet) {
		super(packet);
		if (data == null || data.length < 3) {
			return;
		}
		func = data[1];
		byte result = data[2];
		if (func == 0x01 || func == 0x03) {
			if (result == 1) {
				status = 1;
			} else if (result == 2) {
				status = 4;
			} else {
				status = 0;
			}
		} else if (func == 0x02) {
			if (result == 1) {
				status = 2;
			} else if (result == 2) {
				status = 4;
			} else {
				status = 0;
			}
		} else if (func == 0x04 || func == 0x05 || func == 0x06) {
			if (result == 1) {
				status = 3;
			} else if (result == 2) {
				status = 6;
			} else if (result == 3) {
				status = 5;
			} else if (result == 4) {
				status = 4;
			} else {
				status = 0;
			}
		} else if (func == 0x08) {// 记录条数查询
			// Bytes 6, 7 and 9 are read, so a payload under 10 bytes gets status 0.
			if (data.length < 10) {
				status = 0;
				return;
			}
			byte result2 = data[9];
			mOpenRecordCount = (data[6] & 0xFF) << 8;
			mOpenRecordCount += (data[7] & 0xFF);
			if (result2 == 1) {
				status = 1;
			} else if (result2 == 2) {
				status = 2;
			} else {
				status = 0;
			}
		} else if (func == 0x09) {// 获取开门记录
			mOpenRecords = new ArrayList<SmartLock.OpenRecord>();
			// Only whole 20-byte chunks count, and offsets 6 to 18 stay inside the last one, e.g.
			// 45 bytes give 2 records.
			int count = data.length / 20;
			for (int i = 0; i < count; i++) {
				OpenRecord record = new OpenRecord();
				byte openWay1 = data[20 * i + 6];
				byte openWay2 = data[20 * i + 7];
				int user1 = ((data[20 * i + 8] & 0xFF) << 8) + (data[20 * i + 9] & 0xFF);
				int user2 = ((data[20 * i + 10] & 0xFF) << 8) + (data[20 * i + 11] & 0xFF);
				int y = ((data[20 * i + 12] & 0xFF) << 8) + (data[20 * i + 13] & 0xFF);
				byte m = data[20 * i + 14];
				byte d = data[20 * i + 15];
				byte h = data[20 * i + 16];
				byte mi = data[20 * i + 17];
				byte s = data[20 * i + 18];
				record.openWay1 = openWay1;
				record.openWay2 = openWay2;
				record.user1 = user1;
				record.user2 = user2;
				String hStr = "" + h;
				// Hour, minute and second pad to two digits, so 7 becomes "07"; month and day are
				// not padded.
				if (h < 10) {
					hStr = "0" + hStr;
				}
				String miStr = "" + mi;
				if (mi < 10) {
					miStr = "0" + miStr;
				}
				String sStr = "" + s;
				if (s < 10) {
					sStr = "0" + sStr;
				}
				record.time = hStr + ":" + miStr + ":" + sStr;
				record.date = y + "-" + m + "-" + d;
				mOpenRecords.add(record);
			}
		}
	}
}
