/*
 * Gateway lock that opens with 0x48 and closes with 0x49, each under its own high part. It also
 * runs the same start, poll and stop cycle for found devices as the gateway classes. Replies go
 * through the parent's handling first, then to the listener.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Timer;
import java.util.TimerTask;

public class GatewayLock extends SmartDevice<Status> {
	private static final String TAG = "GatewayLock";
	private Timer timer = null;
	private TimerTask task = null;
	private int mFunSeqH;
	private int mFoundDeviceSeqH;

	public GatewayLock(String deviceMac, String name) {
		// The address is passed as the name as well.
		super(0, 0x20, deviceMac, deviceMac);
	}

	@Override
	public int turnOn(int controlTarget) {
		int seq = netService.getSeq(seqH);
		sendCMD(false, (byte) 0x48, seq, data, null);
		return seq;
	}

	@Override
	public int turnOff(int controlTarget) {
		int seq = netService.getSeq(offSeqH);
		sendCMD(false, (byte) 0x49, seq, data, null);
		return seq;
	}

	public void startQueryDevice() {
		// The constructor allocates no function high part, so both start and stop create it on
		// first use.
		if (mFunSeqH == 0) {
			mFunSeqH = netService.getSeqH();
		}
		int sendSeq = netService.getSeq(mFunSeqH);
		sendCMD(false, (byte) 0x44, sendSeq, null, null);
		GLog.v(TAG, "startStatus:" + getDeviceVersion());
		if (timer == null) {
			timer = new Timer(true);
		}
		if (timer != null && task == null) {

			task = createQueryDeviceHasFoundTask();

			// Polls with 0x47 every 8300 ms after 500 ms on a daemon timer.
			timer.schedule(task, 500, 8300);
		}
	}

	public void stopQueryDevice() {
		if (mFunSeqH == 0) {
			mFunSeqH = netService.getSeqH();
		}
		int sendSeq = netService.getSeq(mFunSeqH);
		sendCMD(false, (byte) 0x45, sendSeq, null, null);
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

	private TimerTask createQueryDeviceHasFoundTask() {
		return new TimerTask() {

			@Override
			public void run() {
				String mac = getDeviceMac();
				if (mac == null) {
					return;
				}
				GLog.i(TAG, "get new device........");
				if (mFoundDeviceSeqH == 0) {
					mFoundDeviceSeqH = netService.getSeqH();
				}
				int sendSeq = netService.getSeq(mFoundDeviceSeqH);
				sendCMD(false, (byte) 0x47, sendSeq, null, null);
			}

		};
	}

	@Override
	public void callbackSuccess(Status status) {
		super.callbackSuccess(status);
		if (callbackInterface != null) {
			callbackInterface.onSuccess(status);
		}
	}

	@Override
	public void callbackFail(Status status) {
		super.callbackFail(status);
		if (callbackInterface != null) {
			callbackInterface.onFail(status);
		}
	}
}
