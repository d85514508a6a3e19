/*
 * Base for infrared boxes: learning mode, and sending codes either as raw stored bytes or as a
 * 10-byte frame built from learned data and a key slot. Subclasses supply the slot through
 * getKeyPosition. Every send draws a sequence from seqH and returns it, or returns 0 when nothing
 * is sent.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class IRemoteBase extends AbstarctDevice<Status> {
	private static final String TAG = IRemoteBase.class.getSimpleName();

	public IRemoteBase(int deviceType, int ver, String deviceMac, String addr) {
		super(deviceType, ver, deviceMac, addr);
		this.deviceType = deviceType;
		this.deviceMac = deviceMac;
		this.ver = ver;
		this.deviceMac = deviceMac;
	}

	/**
	 * Sends the command that puts the box into learning mode.
	 */
	public boolean sendLearningCMD() {
		GLog.d(TAG, "DEVICEVERSION " + getDeviceVersion());
		int sequence = netService.getSeq(seqH);
		sendCMD(true, (byte) 0x01, sequence, null, null);
		return true;
	}

	public void exitLearningCMD() {
		try {
			GLog.d("coco", "DEVICEVERSION " + getDeviceVersion());
			int sequence = netService.getSeq(seqH);
			sendCMD(false, (byte) 0x03, sequence, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key's name is used as its key code.
	 */
	public int sendIRKey(IRKey r) {
		return sendIRCmd(r.getName(), r.getCode(), r.getCodeType());
	}

	public int sendIRCmd(int keyCode, String irData, int version) {
		// Version 2 data is indexed by key. Other versions send the stored bytes as they are, with
		// func 4, or 0x14 for version 3.
		if (version != 2) {
			return sendIRCmd(irData, version);
		} else {
			return sendIRCmd(keyCode, irData);
		}
	}

	protected int sendIRCmd(int keyCode, String irData) {
		GLog.v(TAG, "irdata:" + irData);
		byte[] tmpByte = explainHxwData(keyCode, irData);
		return sendCMD(tmpByte, (byte) 0x14);
	}

	protected int sendIRCmd(String irData, int version) {
		int func = 4;
		if (version == 3) {
			func = 0x14;
		}
		if (irData == null) {
			return 0;
		}
		byte[] tmpByte = ConvertUtils.boxAddrStringToByteArray(irData);
		return sendCMD(tmpByte, (byte) func);
	}

	/**
	 * Returns 0 for null or empty data and allocates no sequence.
	 */
	protected int sendCMD(byte[] tmpByte, byte func) {
		if (tmpByte == null || tmpByte.length == 0) {
			return 0;
		}
		GLog.v(TAG, "byteCmd:" + tmpByte.length);
		String sdfg = "";
		for (int i = 0; i < tmpByte.length; i++) {
			sdfg += tmpByte[i] + " ";
		}
		GLog.v(TAG, "Send:" + sdfg);
		GLog.d(TAG, "func " + func);
		GLog.d(TAG, "seqH " + seqH);

		final int sequence = netService.getSeq(seqH);
		GLog.d(TAG, "seq " + sequence);
		sendCMD(false, func, sequence, tmpByte, null);
		return sequence;
	}

	/**
	 * Frame layout: 0x30, 0x00, first data byte, two key bytes, the last four data bytes, then a
	 * checksum. Returns null if the data can't be parsed or the key bytes overrun it.
	 */
	protected byte[] explainHxwData(int keyCode, String irData) {
		byte[] tmpByte = new byte[10];
		tmpByte[0] = 0x30;
		tmpByte[1] = 0x00;
		byte[] allirData = ConvertUtils.boxAddrStringToByteArray(irData);
		if (allirData == null) {
			return null;
		} else {
			tmpByte[2] = allirData[0];
			// For example, slot 3 gives position 7, so bytes 7 and 8 are copied.
			int position = getKeyPosition(keyCode) * 2 + 1;
			// two key bytes are copied from position
			if (position + 2 > allirData.length) {
				return null;
			}
			System.arraycopy(allirData, position, tmpByte, 3, 2);
			System.arraycopy(allirData, allirData.length - 4, tmpByte, 5, 4);
			int data1 = 0;
			// The checksum is the low byte of the signed sum of the first nine bytes.
			for (int i = 0; i < tmpByte.length - 1; i++) {
				data1 += tmpByte[i];
			}
			tmpByte[9] = (byte) data1;
			return tmpByte;
		}
	}

	/**
	 * 0 unless a subclass maps key codes.
	 */
	protected int getKeyPosition(int keyCode) {
		return 0;
	}

	@Override
	public void callbackSuccess(Status status) {
		if(callbackInterface != null){
			callbackInterface.onSuccess(status);
		}
		if (status != null)
			addResponse(status.getSeq(), status.getModelJSONObj(), true);
	}

	@Override
	public void callbackFail(Status status) {
		if(callbackInterface != null){
			callbackInterface.onFail(status);
		}
		if (status != null)
			addResponse(status.getSeq(), status.getModelJSONObj(), false);
	}

	public void setTemprature(int temprature) {
	}


	/**
	 * Rebinds this remote to another box's address and version.
	 */
	public void setIRBox(DeviceInfo info) {
		deviceMac = info.getAddr();
		ver = info.getVer();
	}
}
