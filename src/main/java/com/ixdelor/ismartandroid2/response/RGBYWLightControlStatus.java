/*
 * Decodes an RGB plus yellow/white light's reply into colour and brightness fields. The
 * constructor passes the payload to parseData, which reads on/off, free mode and timer from bytes
 * 0–2, then calls resultRGB on bytes 3–5 and resultYW on bytes 6–7. Both split raw channel levels
 * into a colour at full scale plus a 0–100 brightness. They divide by the public static full-scale
 * values, so changing those statics changes every later parse.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class RGBYWLightControlStatus extends Status {
	private static final long serialVersionUID = 3706665843158557214L;

	private boolean ison;

	private boolean freedommode;// 自由模式

	private int red = 0;

	public static int redfixfull = 255;

	private int green = 0;

	public static int greenfixfull = 255;

	private int blue = 0;

	public static int bluefixfull = 255;

	private int rgbBrightness = 0;// rgb亮度

	private int yellow = 0;

	public static int yellowfixfull = 255;

	private int white = 0;

	public static int whitefixfull = 255;

	private int ywRatio = 0;// white,yellow比例

	private int ywBrightness = 0;// y,w亮度


	public RGBYWLightControlStatus(Packet packet) {
		super(packet);
		// A null packet, or a function code of 0, skips parsing, so the colour fields keep their
		// defaults.
		if(packet==null)
			return;
		try {
			if(packet.getFunc()==0){
				GLog.d("CallbackManager","rgbywLightCallBack回调失败函数 seq:"+ seq);
			}else{
				GLog.d("CallbackManager","rgbywLightCallBack回调成功函数 seq:"+ seq);
				this.parseData(packet.getData(), true);
				this.setSignal(packet.getSignal());
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager","rgbywLightCallBack解析数据错误 seq:"+ seq);
		}
	}

	public void setIson(boolean ison) {
		this.ison = ison;
	}

	public void setFreeMode(boolean mode) {
		this.freedommode = mode;
	}

	public void setRed(int r) {
		this.red = r;
	}

	public void setGreen(int g) {
		this.green = g;
	}

	public void setBlue(int b) {
		this.blue = b;
	}

	public void setRGBBrightness(int v) {
		this.rgbBrightness = v;
	}

	public void setYellow(int y) {
		this.yellow = y;
	}

	public void setWhite(int w) {
		this.white = w;
	}

	public void setYWRatio(int r) {
		this.ywRatio = r;
	}

	public void setYWBrightness(int v) {
		this.ywBrightness = v;
	}

	private int rgbMaxNum = 0;

	private int ywMaxNum = 0;

	private int timer = 0;// 定时灯光状态

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public boolean isOn() {
		return this.ison;
	}

	public boolean isFreeMode() {
		return this.freedommode;
	}

	public int getRed() {
		return this.red;
	}

	public int getGreen() {
		return this.green;
	}

	public int getBlue() {
		return this.blue;
	}

	public int getRGBBrightness() {
		return this.rgbBrightness;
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
	 * With success false, status and the colour fields are reset to 0 and free mode is turned off;
	 * the constructor always passes true.
	 */
	private void parseData(byte[] data, boolean success) {
		if (!success) {
			this.ison = false;
			this.status=0;
			this.freedommode = false;
			this.rgbMaxNum = 0;
			this.blue = 0;
			this.green = 0;
			this.red = 0;
			this.ywMaxNum = 0;
			this.yellow = 0;
			this.white = 0;
			return;
		} else {
			// data[0] 大于1为关，否则为开
			GLog.d("xgw", "data---------status[0]:" + (data[0]&0xff));

			// The test is on the signed byte, so 0 and 1 mean on (status 1) and 2–127 mean off
			// (status 2). Bytes 0x80–0xFF are negative, so they also count as on.
			if (data[0] > 1) {
				this.ison = false;
				this.status=2;
			} else {
				this.ison = true;
				this.status=1;
			}
			GLog.d("xgw", "data---------ison:" + this.ison);

			if (data[1] == 0) {
				this.freedommode = false;
			} else {
				this.freedommode = true;
			}
			this.timer = data[2] & 0xFF;
			GLog.d("xgw", "data---------timer:" + this.timer);
			this.resultRGB(data);
			this.resultYW(data);
		}
	}

	/**
	 * Brightness is the largest channel as a percentage of redfixfull, and each channel is then
	 * stretched so the largest becomes 255. For example, 100, 50, 0 gives brightness round(39.2) =
	 * 39 and channels 255, 127, 0. All-zero input leaves the channels and brightness at 0.
	 */
	private void resultRGB(byte[] data) {
		// RGB
		this.red = Integer.valueOf(data[3]) & 0xFF;
		this.green = Integer.valueOf(data[4]) & 0xFF;
		this.blue = Integer.valueOf(data[5]) & 0xFF;
		GLog.d("xgw", "data---------red:" + this.red + ",green:"
				+ this.green + ",blue:" + this.blue);
		this.rgbMaxNum = this.red > green ? this.red : green;

		this.rgbMaxNum = this.rgbMaxNum > this.blue ? this.rgbMaxNum : this.blue;

		this.rgbBrightness = Math.round(((float) this.rgbMaxNum)
				/ RGBYWLightControlStatus.redfixfull * 100);
		if (this.rgbMaxNum > 0) {
			this.red = (int) (this.red * 255.0 / this.rgbMaxNum);
			this.green = (int) (this.green * 255.0 / this.rgbMaxNum);
			this.blue = (int) (this.blue * 255.0 / this.rgbMaxNum);
		}

		// 过滤大值
		this.red = this.red > 255 ? 255 : this.red;
		this.green = this.green > 255 ? 255 : this.green;
		this.blue = this.blue > 255 ? 255 : this.blue;
		GLog.d("xgw", "red:" + this.red + ",green:" + this.green
				+ ",blue:" + this.blue + ",rgbBrightness:"
				+ this.rgbBrightness);
	}

	/**
	 * Brightness is white plus yellow as a percentage of whitefixfull, clamped to 0–100. White is
	 * divided by that sum's factor and yellow becomes the remainder to 255. For example, 255 and
	 * 255 give a factor of 2, brightness 100, white 127, yellow 128 and ratio 50; white 0 with
	 * yellow 255 gives ratio 100.
	 */
	private void resultYW(byte[] data) {
		// yw
		this.white = Integer.valueOf(data[6]) & 0xFF;
		this.yellow = Integer.valueOf(data[7]) & 0xFF;
		GLog.d("xgw", "data----------white:" + this.white + ",yellow:"
				+ this.yellow);

		float w1 = ((float) this.white + this.yellow)
				/ RGBYWLightControlStatus.whitefixfull;

		this.ywBrightness = Math.round(w1 * 100);
		if (this.ywBrightness < 0)
			this.ywBrightness = 0;
		if (this.ywBrightness > 100)
			this.ywBrightness = 100;

		// Testing the rounded brightness keeps w1 from being a near-zero divisor. A sum of 1
		// rounds to brightness 0, so white becomes full scale and yellow 0.
		if (this.ywBrightness > 0) {
			this.white = (int) (this.white / w1);
			this.white = this.white > 255 ? 255 : this.white;
		} else {
			this.white = RGBYWLightControlStatus.whitefixfull;
		}

		this.yellow = RGBYWLightControlStatus.whitefixfull - this.white;
		this.ywMaxNum = this.white > this.yellow ? this.white : this.yellow;

		this.ywRatio = Math.round((float) this.yellow
				/ RGBYWLightControlStatus.whitefixfull * 100);

		GLog.d("xgw", "white:" + this.white + ",yellow:" + this.yellow
				+ ",ywBrightness:" + this.ywBrightness + ",ywRatio:"
				+ this.ywRatio);
	}
	@Override
	public JSONObject getModelJSONObj(){
		return ConvertUtils.getValueJSONObj(this);
	}
}
