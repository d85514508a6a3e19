/*
 * Decodes an older yellow/white light reply into on/off, free mode and channel levels. A function
 * byte of 0 leaves the defaults in place. Otherwise parseData stores the raw status byte and turns
 * two 16-bit channel readings into percentages of the static full-scale value 512. Decoding errors
 * are caught and logged.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class YwLightStatus extends Status {

	private boolean ison;

	private boolean freedommode;

	private int yellow = 0;

	private int white = 0;

	/**
	 * These are full-scale values for the 16-bit readings: a raw 256 maps to 50 percent.
	 */
	public static int whitefixfull = 512;

	public static int yellowfixfull = 512;

	public boolean isOn() {
		return ison;
	}

	public void setIsOn(boolean ison) {
		this.ison = ison;
	}

	public boolean isFreeMode() {
		return freedommode;
	}

	public void setFreeMode(boolean freedommode) {
		this.freedommode = freedommode;
	}

	public int getYellow() {
		return yellow;
	}

	public void setYellow(int yellow) {
		this.yellow = yellow;
	}

	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public YwLightStatus(Packet pkt) {
		super(pkt);
		try {
			if (pkt.getFunc() == 0x00) {
				GLog.d("CallbackManager", "ywLightCallBack回调失败函数 seq:" + seq);
			} else {
				GLog.d("CallbackManager", "ywLightCallBack回调成功函数 seq:" + seq);
				parseData(pkt.getData(), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "ywLightCallBack解析数据出错 seq:" + seq);
		}
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}

	private void parseData(byte[] data, boolean isNomal) {
		if (!isNomal) {
			ison = false;
			freedommode = false;
			white = 0;
			yellow = 0;
			return;
		}
		// The raw status byte is stored unchanged, unlike YWLightControlStatus, which maps it to
		// 0x01 or 0x02.
		status = data[0];

		if (data[0] > 1) {
			ison = false;
		} else {
			ison = true;
		}

		// Free mode is on when byte 1 is 1 or less, including 0 and negative bytes.
		if (data[1] > 1)
			freedommode = false;
		else
			freedommode = true;

		// Each channel is a big-endian pair of bytes: 0x01, 0x00 gives 256, and (256/512*100)+0.5
		// truncates to 50. Nothing clamps the result, so raw values above 512 produce percentages
		// over 100.
		int yellowD = (data[6] & 0xff) * 256 + (data[7] & 0xff);
		int whiteD = (data[8] & 0xff) * 256 + (data[9] & 0xff);
		GLog.d("YwLightStatus", "return Data:yellow " + yellowD + "white "
				+ whiteD);
		yellow = (int) (((float) yellowD / (float) yellowfixfull * 100) + 0.5);
		white = (int) (((float) whiteD / (float) whitefixfull * 100) + 0.5);

	}

}
