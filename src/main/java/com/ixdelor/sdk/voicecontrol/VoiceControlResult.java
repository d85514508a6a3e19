/*
 * Carries the outcome of one voice-triggered action to VoiceControlListener.onCommandFinish: a
 * status code from the constants below, the command or function number, the device mac, type and
 * version, and a road number. The constructor does not set the road; it stays 0 until setRoad or
 * initRoad fills it from the device type and command.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.utils.GLog;

public class VoiceControlResult {
	public static final int CONTROL_SUCCESS = 0;
	public static final int CONTROL_FAIL = 1;
	public static final int NO_IRKEY = 2;
	public static final int NO_SCENE_ACTION = 3; //场景未设置动作
	public static final int NO_DEVICE = 4;
	public static final int NO_ACTION = 5;
	public static final int NO_IRBOX = 6;
	public static final int PASSWORD_WRONG = 7;
	public static final int TURN_ON_MAIN_FIRST = 8;  //要先打开主控

	private int result;
	private int cmd = -1;
	private String devMac; // 设备mac
	private int devType;
    private int devVer;
	private int road;

	public VoiceControlResult(int result, int cmd,String mac, int deviceType, int deviceVer) {
		super();
		this.result = result;
		this.cmd = cmd;
		this.devMac = mac;
		this.devType = deviceType;
        this.devVer = deviceVer;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public String getDeviceMac() {
		return devMac;
	}

	public int getDeviceType() {
		return devType;
	}

    public int getDeviceVer() {
        return devVer;
    }

	public int getRoad() {
		return road;
	}

	public void setRoad(int road) {
		this.road = road;
	}

	/**
	 * 根据设备类型和cmd初始化路号
	 */
	public void initRoad(int res) {
		// Types 19 to 21 take res as the road. Types 24 to 31 ignore res and derive the road from
		// cmd, two commands per road, so cmd 5 or 6 gives road 2. Any other type or cmd leaves
		// road unchanged.
		switch (devType) {
		case 19:
		case 20:
		case 21:
			// 直接使用传入的路号
			road = res;
			break;
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			// 每路两个cmd
			switch (cmd) {
			case 1:
			case 2:
				road = 0;
				break;
			case 3:
			case 4:
				road = 1;
				break;
			case 5:
			case 6:
				road = 2;
				break;
			case 7:
			case 8:
				road = 3;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		GLog.i("olife", " road:" + road);
	}

}
