/*
 * Drives a power metering and control device. Commands for switching, clearing the usage counter,
 * a timer slot, five protection thresholds and periodic queries all go out on the seqH group.
 * Payloads are fixed-size byte buffers in which each call fills one field, with numbers packed by
 * longToByteArr. Clock sync uses a group of its own per instance, and callbackSuccess drops
 * replies from that group before the superclass or the listener sees them. A daemon Timer repeats
 * one of two query commands every 8.3 s until stopQuery.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.PowerControlCaculatorAlertTime;
import com.ixdelor.ismartandroid2.response.PowerControlCaculatorGroupStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Timer;
import java.util.TimerTask;

public class PowerControlCaculator extends SmartDevice<PowerControlCaculatorGroupStatus> {

	public PowerControlCaculator(int deviceType, int productModel,
			String mac, String deviceVersion) {
		super(deviceType, productModel, mac, deviceVersion);
	}

	public PowerControlCaculator(String mac, String deviceVersion) {
		super(64, 16, mac, deviceVersion);
	}

	private int synTimeSeqH;

	{
		// Runs after SmartDevice's constructor and before either constructor body, so every
		// instance gets its own clock-sync group whichever constructor is used.
		synTimeSeqH = netService.getSeqH();
	}

	public void synTime() {
		long sec = System.currentTimeMillis() / 1000;
		byte[] input = ConvertUtils.UTCTimeToByteArr(sec);
		int seq = netService.getSeq(synTimeSeqH);
		// Current Unix time in seconds, sent as command -5 on synTimeSeqH rather than seqH.
		sendCMD(false, (byte) -5, seq, input, null);
	}

	public static final int TIME_INVALD = 0;

	public static final int QUERY_TIMMING = 1;
	public static final int QUERY_OVERLOAD = 2;

	public static final int OFF = 2;
	public static final int ON = 1;

	public static final int ALERT_INVALID = 0;
	public static final int ALERT_VALID = 1;

	public static final int TIME_VALD_ALAWAYS = 0xFF;
	public static final int TIME_VALID = 0x01;


	/**
	 * Every command routed through here shares the seqH group and is fire-and-forget; results come
	 * only via the callbacks.
	 */
	private void sendPowerContrlCMD(byte cmd, byte[] data) {
		int seq = 0;
		seq = netService.getSeq(seqH);
		sendCMD(false, cmd, seq, data, null);
	}

	public void clearPowerHasUsed() {
		sendPowerContrlCMD((byte) 7, null);
	}

	public void turnON(boolean isOn) {
		if (isOn) {
			// Command 1 switches on and 2 switches off; clearPowerHasUsed sends 7 in the same way.
			sendPowerContrlCMD((byte) 1, null);
		} else {
			sendPowerContrlCMD((byte) 2, null);
		}
	}

	private Timer timer;
	private TimerTask task = null;

	public void startQuery(int type) {
		GLog.v("PowerControlCaculator", "startStatus:" + getDeviceVersion());
		if (timer == null) {
			timer = new Timer(true);
		}
		// Only one query task exists at a time: calling startQuery again with another type keeps
		// the first type until stopQuery.
		if (timer != null && task == null) {
			task = createQueryTimmingTask(type);
			timer.schedule(task, 100, 8300L);
		}
	}

	public void stopQuery() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		netService.clearSameTypePacket(seqH);
	}

	private TimerTask createQueryTimmingTask(final int type) {
		return new TimerTask() {
			@Override
			public void run() {
				if (getDeviceMac() == null) {
					return;
				}
				// prePacketSendedSeconds holds milliseconds; a query is skipped if the last one
				// went out less than 5 s ago.
				if (prePacketSendedSeconds == 0
						|| (System.currentTimeMillis() - prePacketSendedSeconds) > 5000L) {
					prePacketSendedSeconds = System.currentTimeMillis();
					// QUERY_TIMMING sends command 4 and QUERY_OVERLOAD sends 6; any other type
					// falls back to 4.
					switch (type) {
						case QUERY_TIMMING:
							sendPowerContrlCMD((byte) 4, null);
							break;
						case QUERY_OVERLOAD:
							sendPowerContrlCMD((byte) 6, null);
							break;
						default:
							sendPowerContrlCMD((byte) 4, null);
							break;
					}
				}
			}
		};
	}

	public void setTimer(PowerControlCaculatorAlertTime alertTime) {
		if (alertTime == null || alertTime.getNumber() == 0) {
			GLog.v("PowerControlCaculator", "定时器位置为0,无效");
			return;
		}
		// Slot n (counted from 1) gets four header bytes at (n-1)*8+4 and its 4 time bytes at
		// (n-1)*8+8, so slot 5 ends at byte 43; other slots stay zero.
		byte[] timerinfo = new byte[44];
		timerinfo[(alertTime.getNumber() - 1) * 8 + 4] = alertTime.getNumber();
		timerinfo[(alertTime.getNumber() - 1) * 8 + 1 + 4] = alertTime.getSetStatus();
		timerinfo[(alertTime.getNumber() - 1) * 8 + 2 + 4] = alertTime.getRepeatFlag();
		timerinfo[(alertTime.getNumber() - 1) * 8 + 3 + 4] = alertTime.getWeek();
		byte[] timeBytes = longToByteArr(alertTime.getUTCSec());
		System.arraycopy(timeBytes, 0, timerinfo, (alertTime.getNumber() - 1) * 8 + 8, timeBytes.length);
		sendPowerContrlCMD((byte) 3, timerinfo);
	}

	public boolean setOverVol(byte isOpened, long vol) {
		// The 29-byte block holds five 5-byte fields from offset 4, each a flag byte followed by a
		// 4-byte value. This call fills only the over-voltage field (flag at 4, value at 5–8); the
		// other fields stay zero.
		byte[] data = new byte[29];
		if (isOpened != 0) {
			data[4] = isOpened;
		}
		byte[] byteArr = longToByteArr(vol);
		System.arraycopy(byteArr, 0, data, 5, byteArr.length);
		sendPowerContrlCMD((byte) 5, data);
		// Always returns true; the device's answer arrives only through the callbacks.
		return true;
	}

	public boolean setUnderVol(byte isOpened, long vol) {
		// Under-voltage field: flag at 9, value at 10–13.
		byte[] data = new byte[29];
		if (isOpened != 0) {
			data[9] = isOpened;
		}
		byte[] byteArr = longToByteArr(vol);
		System.arraycopy(byteArr, 0, data, 10, byteArr.length);
		sendPowerContrlCMD((byte) 5, data);
		return true;
	}

	public boolean setOverLoad(byte isOpened, long vol) {
		// Overload field: flag at 14, value at 15–18.
		byte[] data = new byte[29];
		if (isOpened != 0) {
			data[14] = isOpened;
		}
		byte[] byteArr = longToByteArr(vol);
		System.arraycopy(byteArr, 0, data, 15, byteArr.length);
		sendPowerContrlCMD((byte) 5, data);
		return true;
	}

	public boolean setUnderLoad(byte isOpened, long vol) {
		// Underload field: flag at 19, value at 20–23.
		byte[] data = new byte[29];
		if (isOpened != 0) {
			data[19] = isOpened;
		}
		byte[] byteArr = longToByteArr(vol);
		System.arraycopy(byteArr, 0, data, 20, byteArr.length);
		sendPowerContrlCMD((byte) 5, data);
		return true;
	}

	public boolean setLoadLose(byte isOpened, long vol) {
		// Load-loss field: flag at 24, value at 25–28.
		byte[] data = new byte[29];
		if (isOpened != 0) {
			data[24] = isOpened;
		}
		byte[] byteArr = longToByteArr(vol);
		System.arraycopy(byteArr, 0, data, 25, byteArr.length);
		sendPowerContrlCMD((byte) 5, data);
		return true;
	}

	// encodes the value as 4 bytes, most significant byte first
	private static byte[] longToByteArr(long vol) {
		// The loop peels off the lowest byte each round into ret, and the array is then reversed.
		// Example: 300 gives ret [44, 1, 0, 0] and dst [0, 0, 1, 44].
		byte[] ret = new byte[4];
		int index = 0;
		long tmp = vol;
		GLog.v("PowerControlCaculator", " time:" + vol);
		while (true) {
			tmp = tmp / 256;
			if (tmp > 0) {
				ret[index++] = (byte) (vol % 256);
				vol = tmp;
			} else {
				ret[index++] = (byte) (vol % 256);
				break;
			}
		}
		GLog.v("PowerControlCaculator", " " + ret[index - 1]);
		byte[] dst = new byte[4];
		for (int i = 0; i < 4; i++) {
			dst[i] = ret[4 - i - 1];
		}

		return dst;
	}

	@Override
	public void callbackSuccess(PowerControlCaculatorGroupStatus status) {
		// The sequence number shifted right by 8 gives its group; replies in the clock-sync group
		// stop here, unseen by the superclass and the listener.
		int seqH = status.getSeq() >> 8;
		if (seqH == synTimeSeqH) {
			return;
		}
		super.callbackSuccess(status);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(status);
		}

	}

	@Override
	public void callbackFail(PowerControlCaculatorGroupStatus status) {
		// Failures from every group, clock sync included, reach the listener; the stored response
		// holds only the device MAC and is filed under the reply's seq.
		super.callbackFail(status);
		if (callbackInterface != null) {
			callbackInterface.onFail(status);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("deviceMac", status.getMac());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addResponse(status.getSeq(), json, false);

	}
}
