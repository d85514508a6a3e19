/*
 * Decodes a room control unit reply. A packet func of 0 means failure and sets status 0. Otherwise
 * the signal is copied, status is set to 3, and explainData fills switch state and configuration
 * according to the inherited func. A false return or any exception, such as a read past a short
 * payload, lowers status to 0. isOn then tests single bits of the 32-bit switchStatus that
 * explainData built.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SmartHotelRCUStatus extends Status {
	private final String TAG = SmartHotelRCUStatus.class.getSimpleName();

	public SmartHotelRCUStatus(Packet p) {
		super(p);
		try {
			if (p.getFunc() == 0) {
				GLog.d(TAG, "回调失败函数 seq:" + seq);
				status = 0;
			} else {
				GLog.d(TAG, "回调成功函数 seq:" + seq);
				setSignal(p.getSignal());
				status = 3;
				if (!explainData(p.getData())) {
					GLog.d(TAG, "解析数据出错 seq:" + seq);
					status = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			GLog.d(TAG, "解析数据出错 seq:" + seq);
			status = 0;
		}
	}

	private boolean explainData(byte[] data) {
		if (data == null || data.length == 0) {
			return false;
		}
		GLog.d(TAG, "func:" + func);
		switch (func) {
		// Byte 0 is the switch count, bytes 1 to 4 the big-endian status and bytes 5 to 36 a
		// 32-byte config, so at least 37 bytes are read.
		case -2:
			swichNumber = data[0] & 0x0FF;
			switchStatus = ((data[1] & 0x0FF) << 24) + ((data[2] & 0x0FF) << 16) + ((data[3] & 0x0FF) << 8) + (data[4] & 0x0FF);
			switchConfig = new byte[32];
			System.arraycopy(data, 5, switchConfig, 0, switchConfig.length);
			break;
		// Same layout without the count byte, so status starts at byte 0 and the config at byte 4.
		case 0x32:
			if (!checkDataValidity(data)) {
				return false;
			}
			switchStatus = ((data[0] & 0x0FF) << 24) + ((data[1] & 0x0FF) << 16) + ((data[2] & 0x0FF) << 8) + (data[3] & 0x0FF);
			switchConfig = new byte[32];
			System.arraycopy(data, 4, switchConfig, 0, switchConfig.length);
			
			GLog.d(TAG, "userName:" + userName + "roomName:" + roomName);
			break;
		case 0x35:
			if (!checkDataValidity(data)) {
				return false;
			}
			// A zero first byte marks failure, but decoding continues; the constructor never
			// raises status again, so it stays 0.
			if (data[0] == 0x00) {
				status = 0;
			}
			// One entry is decoded, with offsets on a 26-byte stride from byte 3.
			int size = 1;
			road = new byte[size];
			switchConfig = new byte[size];
			userConfig = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				try {
					road[i] = data[1];
					switchConfig[i] = data[2];
					String string = "";
					if (switchConfig[i] == (byte) 0x02) {
						// config type 2: "boxType&outFunc&action&outAddr"
						int boxType = data[i * 26 + 3] & 0x0FF;
						int outFunc = data[i * 26 + 4] & 0x0FF;
						int action = data[i * 26 + 5] & 0x0FF;
						// For these box types, action codes 0x11 to 0x14 become 0 to 3; other
						// actions pass through unchanged.
						if (boxType == 0x1d || boxType == 0x18 || boxType == 0x1e || boxType == 0x19 || boxType == 0x1f || boxType == 0x1a || boxType == 0x1c
								|| boxType == 0x1b) {
							switch (action) {
							case 0x11:
								action = 0;
								break;
							case 0x12:
								action = 1;
								break;
							case 0x13:
								action = 2;
								break;
							case 0x14:
								action = 3;
								break;
							}
						}
						byte[] outAddrArray = new byte[8];
						System.arraycopy(data, i * 26 + 6, outAddrArray, 0, outAddrArray.length);
						String outAddr = ConvertUtils.boxAddrByteArrayToString(outAddrArray);
						if (boxType == 0x14) {
							action = (int) (data[i * 26 + 14]);
						}
						// For example, box type 0x1d, outFunc 1 and action 0x12 give "29&1&1&"
						// followed by the address text.
						string = boxType + "&" + outFunc + "&" + action + "&" + outAddr;
					} else if (switchConfig[i] == (byte) 0x03) {
						// config type 3: text, padded with NUL bytes
						byte[] bytes = new byte[24];
						System.arraycopy(data, i * 26 + 3, bytes, 0, bytes.length);
						string = new String(bytes, "utf-8");
						string = string.replace("\0", "");
					}
					GLog.d(TAG, "i=" + switchConfig[i] + "   userConfig:" + string);
					// Config types other than 2 and 3 add an empty string, so the list still holds
					// one entry per decoded road.
					userConfig.add(string);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		return true;
	}

	public int getSwitchNumber() {
		return swichNumber;
	}

	public String getUserName() {
		return userName;
	}

	public String getRoomName() {
		return roomName;
	}

	public byte[] getSwitchConfig() {
		return switchConfig;
	}

	public List<String> getUserConfig() {
		return userConfig;
	}

	@Override
	public boolean isOn(int away) {
		// away is a bit index: away = 2 tests mask 4, so a switchStatus of 5 reports on.
		return (switchStatus & ((int) Math.pow(2, away)) ) == (int) Math.pow(2, away);
	}

	private int swichNumber;
	private int switchStatus;
	private byte[] switchConfig;
	private byte[] road;
	private String userName;
	private String roomName;
	private List<String> userConfig;
}
