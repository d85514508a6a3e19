/*
 * Decodes an environment sensor's reply packet into smoke, climate, particulate, light and
 * timestamp readings. The constructor sets status 0 when func is 0. Otherwise it records the
 * signal and sets status 3 before parsing, so rejected data still leaves status 3 with the
 * readings at 0. explainData accepts exactly 21 bytes and combines pairs of bytes, high byte
 * first, into 16-bit values.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

public class EnvironmentStatus extends Status {

	private int smokeAlert; // 烟感
	private int temperature; // 温度
	private int humidity; // 湿度
	private int PM1_0;
	private int PM2_5;
	private int AQI;
	private int illumination; // 绝对照度
	private int lumen; // 相对照度
	private int year;// 年
	private int month;// 月
	private int day;// 日
	private int hour;// 时
	private int minus;// 分
	private int seconds;// 秒

	@Override
	public int getSeq() {
		return seq;
	}

	@Override
	public void setSeq(int seq) {
		this.seq = seq;
	}



	public int getSmokeAlert() {
		return smokeAlert;
	}

	public void setSmokeAlert(int smokeAlert) {
		this.smokeAlert = smokeAlert;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getPM1_0() {
		return PM1_0;
	}

	public void setPM1_0(int pM1_0) {
		PM1_0 = pM1_0;
	}

	public int getPM2_5() {
		return PM2_5;
	}

	public void setPM2_5(int pM2_5) {
		PM2_5 = pM2_5;
	}

	public int getAQI() {
		return AQI;
	}

	public void setAQI(int aQI) {
		AQI = aQI;
	}

	public int getIllumination() {
		return illumination;
	}

	public void setIllumination(int illumination) {
		this.illumination = illumination;
	}

	public int getLumen() {
		return lumen;
	}

	public void setLumen(int lumen) {
		this.lumen = lumen;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinus() {
		return minus;
	}

	public void setMinus(int minus) {
		this.minus = minus;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public EnvironmentStatus(Packet packet) {
		super(packet);
		try {
			if (packet.getFunc() == 0) {
				GLog.d("CallbackManager","enviromentCallBack回调失败函数 seq:" + seq);
				status = 0;
			} else {
				GLog.d("CallbackManager","enviromentCallBack回调成功函数 seq:" + seq);
				// Signal and status are set before parsing, so they hold even if explainData
				// throws.
				setSignal(packet.getSignal());
				status = 3;
				explainData(packet.getData());
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d("CallbackManager","enviromentCallBack 数据解析错误....回调失败函数 seq:" + seq);
		}
	}

	private void explainData(byte[] arr) {
		// Null or any other length leaves every reading at 0 without raising an error.
		if (arr == null || arr.length != 21)
			return;
		// Single-byte readings, such as the smoke flag and the date and time fields, are stored
		// signed, so values above 0x7F turn negative.
		setSmokeAlert(arr[0]);
		// Bytes 0x01, 0x2C give (1 << 8) + 44 = 300 for temperature.
		int m = (dataTodecimal(arr[1]) << 8) + dataTodecimal(arr[2]);
		setTemperature(m);
		m = (dataTodecimal(arr[3]) << 8) + dataTodecimal(arr[4]);
		setHumidity(m);
		m = (dataTodecimal(arr[5]) << 8) + dataTodecimal(arr[6]);
		setPM1_0(m);
		m = (dataTodecimal(arr[7]) << 8) + dataTodecimal(arr[8]);
		setPM2_5(m);
		m = (dataTodecimal(arr[9]) << 8) + dataTodecimal(arr[10]);
		setAQI(m);
		m = (dataTodecimal(arr[11]) << 8) + dataTodecimal(arr[12]);
		setIllumination(m);
		m = (dataTodecimal(arr[13]) << 8) + dataTodecimal(arr[14]);
		setLumen(m);
		setYear(arr[15]);
		setMonth(arr[16]);
		setDay(arr[17]);
		setHour(arr[18]);
		setMinus(arr[19]);
		setSeconds(arr[20]);
	}

	/**
	 * 十六进制到十进制的转换
	 */
	public static int dataTodecimal(byte num) {
		// Formats the unsigned byte as hex and parses it back in base 16, which gives the same
		// value as num & 0xff: 0xC8 becomes "c8" and then 200.
		String data = Integer.toHexString(num & 0xff);
		return Integer.valueOf(data + "", 16);
	}
}
