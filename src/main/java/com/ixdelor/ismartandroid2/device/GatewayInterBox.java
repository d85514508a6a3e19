/*
 * Gateway client for the variant with version 0x30: search, device list, and a timed poll for
 * newly found devices. The search sends a find command with 0x30 and can block for the reply
 * through a latch. Poll start and stop bracket a daemon timer, and replies go to the listener and
 * the response store.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Timer;
import java.util.TimerTask;

public class GatewayInterBox extends AbstarctDevice<GatewayResponse> {
	private static final String TAG = "Gateway";
	private Timer timer = null;
	private TimerTask task = null;
	private int mFunSeqH;
	private int mFoundDeviceSeqH;

	public GatewayInterBox(String deviceMac) {
		super(0, 0x30, deviceMac, deviceMac);
		mFunSeqH = netService.getSeqH();
	}

	@Override
	protected void getStatusMethod(int seq) {
		String mac = getDeviceMac();
		if (mac == null) {
			return;
		}
		// Status query uses the same 0x08 command as getDeviceList.
		sendCMD(false, (byte) 0x08, seq, null, null);
	}

	public void searchGatewayInLan() {
		int sendSeq = netService.getSeq(seqH);
		searchGateway(sendSeq);
	}

	private void searchGateway(final int sendSeq) {
		GLog.d(TAG, "发送查找网关请求,seq:" + sendSeq);
		byte[] data = new byte[8];
		// Unlike Gateway, search goes out with 0x30 and no target IP, under seqH.
		sendFindDeviceCMD((byte) 0x00, (byte) 0x30, (byte) 0xff, sendSeq, data,
				null);
	}

	public void getDeviceList() {
		int sendSeq = netService.getSeq(seqH);
		sendCMD(false, (byte) 0x08, sendSeq, null, null);
	}

	public String searchGatewayInLanSyn() {
		int sendSeq = netService.getSeq(seqH);
		// If latch registration fails, returns {"result":false} without sending.
		LatchSeqUion uion = addLatchSeqUion(sendSeq);
		if (uion != null) {
			searchGateway(sendSeq);
			requireWait(uion);
			JSONObject response = getResponse(sendSeq);
			deleteLatchSeqUion(uion);
			return response.toString();
		} else {
			JSONObject response = new JSONObject();
			response.put("result", false);
			return response.toString();
		}
	}

	/**
	 * Starts the 0x47 poll every 8300 ms after 500 ms; a repeat call keeps the existing task.
	 */
	public void startQueryDevice() {
		int sendSeq = netService.getSeq(mFunSeqH);
		sendCMD(false, (byte) 0x44, sendSeq, null, null);
		GLog.v(TAG, "startStatus:" + getDeviceVersion());
		if (timer == null) {
			timer = new Timer(true);
		}
		if (timer != null && task == null) {

			task = createQueryDeviceHasFoundTask();

			timer.schedule(task, 500, 8300);
		}
	}

	/**
	 * Sends stop, cancels the timer and drops queued packets under seqH.
	 */
	public void stopQueryDevice() {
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
	public void callbackSuccess(GatewayResponse status) {
		GLog.d(TAG, "查到网关");
		this.status = status;
		if (callbackInterface != null) {
			callbackInterface.onSuccess(status);
		}
		addResponse(status.getSeq(), status.getModelJSONObj(), true);
	}

	@Override
	public void callbackFail(GatewayResponse status) {
		this.status = status;
		GLog.d(TAG, "查询失败");
		if (callbackInterface != null) {
			callbackInterface.onFail(status);
		}
		addResponse(status.getSeq(), status.getModelJSONObj(), false);
	}
}
