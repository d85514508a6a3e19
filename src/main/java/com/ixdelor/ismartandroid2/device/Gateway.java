/*
 * Client for a gateway: status queries, searches for gateways on the local network, and a timed
 * poll for newly found devices. Each request family takes sequences from its own high part so
 * replies can be told apart. startQueryDevice and stopQueryDevice pair up around the poll timer.
 * Replies go to the listener and are also stored for the blocking search to collect.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Timer;
import java.util.TimerTask;

public class Gateway extends AbstarctDevice<GatewayResponse> {
	private static final String TAG = "Gateway";
	private Timer timer = null;
	private TimerTask task = null;
	private int mSearchSeqH;
	private int mFunSeqH;
	private int mFoundDeviceSeqH;

	public Gateway() {
		// This constructor leaves all three high parts at 0.
		super(0, 0, "", null);
	}

	public Gateway(int deviceType, int ver, String deviceMac, String name) {
		// The address is passed as the name too; only the function high part is allocated.
		super(deviceType, ver, deviceMac, deviceMac);
		mFunSeqH = netService.getSeqH();
	}

	public Gateway(String deviceMac) {
		super(0, 0, deviceMac, deviceMac);
		mFunSeqH = netService.getSeqH();
		mFoundDeviceSeqH = netService.getSeqH();
		mSearchSeqH = netService.getSeqH();
	}

	@Override
	protected void getStatusMethod(int seq) {
		String mac = getDeviceMac();
		if (mac == null) {
			return;
		}
		byte iptv[] = { 0x02, 0x01 };
		// Status query is func 0xff with a two-byte payload.
		sendCMD(false, (byte) 0xff, seq, null, iptv);
	}

	public int searchGatewayInLan(String createip) {
		int sendSeq = netService.getSeq(mSearchSeqH);
		searchGateway(sendSeq, createip, false);
		return sendSeq;
	}

	public int searchLocalAllGateway() {
		int sendSeq = netService.getSeq(mSearchSeqH);
		searchGateway(sendSeq, null, true);
		return sendSeq;
	}

	public String searchGatewayInLanSyn(String createip) {
		int sendSeq = netService.getSeq(mSearchSeqH);
		// The latch is registered before sending so a fast reply is not lost. If registration
		// fails, the caller gets {"result":false} and nothing is sent.
		LatchSeqUion uion = addLatchSeqUion(sendSeq);
		if (uion != null) {
			searchGateway(sendSeq, createip, false);
			// Blocks until the reply callback stores a response for this sequence.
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

	private void searchGateway(final int sendSeq, String createip,
			boolean islocal) {
		GLog.d(TAG, "发送查找网关请求,seq:" + sendSeq);
		byte[] data = new byte[8];
		sendFindDeviceCMD((byte) 0x00, (byte) 0x00, (byte) 0xff, sendSeq, data,
				createip, islocal);
	}

	public void getDeviceList() {
		int sendSeq = netService.getSeq(seqH);
		sendCMD(false, (byte) 0x08, sendSeq, null, null);
	}

	/**
	 * Sends start (0x44), then polls with 0x47 every 8300 ms after 500 ms on a daemon timer. A
	 * second call resends 0x44 but keeps the existing task.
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
		// Sends stop (0x45), cancels the poll and clears queued packets under seqH.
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
		status.getMac();
		this.status = status;
		if (callbackInterface != null) {
			// Status 6 goes to onFail, but the stored response is still marked true.
			if (status.getStatus() == 6) {
				callbackInterface.onFail(status);
			} else {
				callbackInterface.onSuccess(status);
			}
		}
		addResponse(status.getSeq(), status.getModelJSONObj(), true);
	}

	@Override
	public void callbackFail(GatewayResponse status) {
		this.status = status;
		GLog.d(TAG, "查询失败callbackInterface:" + callbackInterface);
		if (callbackInterface != null) {
			callbackInterface.onFail(status);
		}
		addResponse(status.getSeq(), status.getModelJSONObj(), false);
	}
}
