/*
 * Decodes a yellow/white light reply into on/off, free mode, timer, raw channel levels and derived
 * brightness and ratio. A null packet returns right after the superclass constructor, and a
 * function byte of 0 leaves every field at its default. Otherwise parseData sets the status code
 * and flags, then resultYW rescales the two channels against the shared static whitefixfull. The
 * packet's signal is copied only after parsing succeeds. Parsing errors are caught and logged, so
 * a malformed payload leaves partly filled fields.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class YWLightControlStatus extends Status {

	private static final long serialVersionUID = 3706665843158557214L;

	private boolean ison;

	
	private boolean freedommode;

	private int yellow = 0; // 0-255

	private int white = 0; // 0-255

	private int ywRatio = 0; // 0-100

	private int ywBrightness = 0; // 0-100

	private int ywMaxNum = 0;

	private int timer = 0;

	/**
	 * This scale is static and non-final, so changing it affects the brightness and ratio math for
	 * every later instance.
	 */
	public static int whitefixfull = 255;

	public static int yellowfixfull = 255;

	public YWLightControlStatus(Packet pkt) {
		super(pkt);

		if (pkt == null)
			return;

		try {
			if (pkt.getFunc() == 0x00) {
				GLog.d("CallbackManager",
						"ywLightCallBack回调失败函数 seq:" + seq);
			} else {
				GLog.d("CallbackManager",
						"ywLightCallBack回调成功函数 seq:" + seq);
				parseData(pkt.getData(), true);
				this.setSignal(pkt.getSignal());
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager", "ywLightCallBack解析数据错误 seq:" + seq);
		}
	}

	public void setIson(boolean ison) {
		this.ison = ison;
	}

	public void setYellow(int yellow) {
		this.yellow = yellow;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public void setYWRatio(int ywRatio) {
		this.ywRatio = ywRatio;
	}

	public void setYWBrightness(int ywBrightness) {
		this.ywBrightness = ywBrightness;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public boolean isOn() {
		return ison;
	}

	public int getWhite() {
		return this.white;
	}

	public int getYellow() {
		return this.yellow;
	}

	public int getYWRatio() {
		return this.ywRatio;
	}

	public int getYWBrightness() {
		return this.ywBrightness;
	}

	public int getTimer() {
		return this.timer;
	}

	/**
	 * The constructor always passes true, so the reset branch is never reached from it. Byte 0 is
	 * compared as a signed byte: values above 1 mean off (status 0x02), and everything else,
	 * including negative bytes, means on (status 0x01).
	 */
	private void parseData(byte[] data, boolean isNomal) {
		if (!isNomal) {
			ison = false;
			status = 0x00;
			freedommode = false;
			ywMaxNum = 0;
			yellow = 0;
			white = 0;
			return;
		}

		GLog.d("xgw", "data---------status[0]:" + (data[0] & 0xFF));
		if (data[0] > 1) {
			ison = false;
			status = 0x02;
		} else {
			ison = true;
			status = 0x01;
		}

		GLog.d("xgw", "data---------ison:" + ison);

		if (data[1] == 0x00)
			freedommode = false;
		else
			freedommode = true;

		// Masked so that timer values 128 to 255 are not read as negative.
		timer = data[2] & 0xFF;

		GLog.d("xgw", "data---------timer:" + timer);

		resultYW(data);

	}

	// 由原始黄白值计算亮度、白光归一化值及黄白比例
	private void resultYW(byte[] data) {
		white = Integer.valueOf(data[6]) & 0xFF;
		yellow = Integer.valueOf(data[7]) & 0xFF;

		GLog.d("xgw", "data----------white:" + white + ",yellow:" + yellow);

		// averageYW is the combined level relative to one full channel. For example, white 0 and
		// yellow 255 give 1.0 and brightness 100, while white 255 and yellow 255 give 2.0, which
		// is clamped to 100.
		float averageYW = (float) (white + yellow) / whitefixfull;

		ywBrightness = Math.round(averageYW * 100);

		if (ywBrightness < 0)
			ywBrightness = 0;
		if (ywBrightness > 100)
			ywBrightness = 100;

		// Dividing only when the brightness is positive avoids dividing by zero. A total of 0 or 1
		// rounds to brightness 0, and white then falls back to the full 255.
		if (ywBrightness > 0) {
			white = (int) (white / averageYW);
			white = white > 255 ? 255 : white;
		} else {
			white = whitefixfull;
		}

		// After this step white plus yellow always equals whitefixfull. Example: 255/255 gives
		// white 127 (127.5 truncated) and yellow 128, so ywMaxNum is 128 and ywRatio is
		// round(128/255*100), which is 50.
		yellow = whitefixfull - white;

		ywMaxNum = white > yellow ? white : yellow;

		ywRatio = Math.round(((float) yellow / (float) whitefixfull) * 100);
	}

	@Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}
}
