/*
 * Base for per-device command tables: it holds byte codes shared across devices and a factory that
 * picks a subclass from a device type and a sub type. Callers get an instance from getDeviceCMD
 * and call getCMDName, which subclasses override to name their own codes before handing back to
 * this class for the shared on and off labels.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class DeviceCMD {
	/**
	 * Negative values are bytes above 0x7F, so GET_STATUS is 0xFF when sent as a byte.
	 */
	public static final byte GET_STATUS = -1;
	public static final byte GET_STATUS_BACK = -2;
	public static final byte UPDATE_CMD = -7;
	public static final byte UPDATE_CMD_BACK = -8;
	public static final byte SYS_TIME = -5;
	public static final byte ROBOT_STATUS = -10;
	public static final byte ROBOT_STATUS_BACK = -9;
	public static final byte GET_TRANSMIT_STATUS = -3;
	public static final byte GET_STATUS_FAIL = 0;
	public static final byte TURN_ON = 1;
	public static final byte TURN_OFF = 2;
	public static final byte TOGGLE = 16;
	/**
	 * Values repeat across groups, such as 1 for TURN_ON, MATCH_DEVICE and POWER_CONTROL_ON, so a
	 * code's meaning depends on the device and message it travels in.
	 */
	public static final byte MATCH_DEVICE = 1;
	// 返厂校准指令
	public static final byte POWER_CONTROL_TAKE_BACK = 0x10;
	// 清零指令
	public static final byte POWER_CONTROL_CLEARN = 7;
	// 误差校准指令
	public static final byte POWER_CONTROL_SET_SUPERVISE = 5;
	// 设置电量监控指令
	public static final byte POWER_CONTROL_TIMMING = 3;
	// 开机指令
	public static final byte POWER_CONTROL_ON = 1;
	// 关机指令
	public static final byte POWER_CONTROL_OFF = 2;
	// 查询监控指令
	public static final byte POWER_CONTROL_QUERY_SUPERVISE = 6;
	// 查询定时功率指令
	public static final byte POWER_CONTROL_QUERY_TIMMING = 4;
	//发送状态获取指令
	public static final byte GET_INDEX_STATUS = 0x08;
	//发送状态获取指令返回
	public static final byte GET_INDEX_STATUS_BACK = 0x09;
	//发送更新固件包索引状态返回
	public static final byte UPDATE_CHECK_PAGE = 0x03;
	//发送擦除页指令
	public static final byte UPDATE_ERASE_PAGE = 0x01;
	//发送发送包指令
	public static final byte UPDATE_SEND_PAGE = 0x02;
	//发送页准备就绪指令
	public static final byte UPDATE_PAGE_READY = 0x04;
	//发送页读取指令
	public static final byte UPDATE_PAGE_READ = 0x05;
	//发送页标识指令
	public static final byte UPDATE_PAGE_FLAG = 0x06;
	//发送请求设备版本号指令
	public static final byte UPDATE_GET_DEVICE_VERSION = 0x07;
	//发送锁设备指令
	public static final byte UPDATE_LOCK = 0x09;
	//发送解锁设备指令
	public static final byte UPDATE_UNLOCK = 0x0A;
	//发送更新开始指令
	public static final byte UPDATE_START = 0x08;
	//发送更新失败指令
	public static final byte UPDATE_CMD_FAIL_BACK = 0x0C;
	//发送更新CRC检验错误指令
	public static final byte UPDATE_CMD_CRC_ERROR_BACK = 0x0D;
	//发送更新参数错误指令
	public static final byte UPDATE_CMD_PARAMETER_ERROR_BACK = 0x0E;
	//发送更新成功指令
	public static final byte UPDATE_CMD_SUCCESS_BACK = 0x0F;
	
	/**
	 * Branches are tested top to bottom and the first hit wins; some compare only the low byte
	 * (deviceType & 0xff), others the full value. cmd matters only for wall switches and type 112
	 * locks, and any unmatched type gets a plain DeviceCMD.
	 */
	public static DeviceCMD getDeviceCMD(int deviceType, int cmd) {
		if (deviceType == 16) {
			return new RGBLightCMD();
		} else if ((deviceType&0x00ff) == 66) {
			return new CurtainCMD();
		} else if ((deviceType&0x00ff) == 67) {
			return new WindowSlidingCMD();
		} else if (deviceType == 61984) {
			return new AirConCMD();
		} else if ((deviceType&0x00ff) == 32) {
			return new IRMoteCMD();
		} else if ((deviceType&0xffff) == 61728 || (deviceType&0xffff) == 62496) {
			return new IRMoteCMD();
		} else if (deviceType == 62001 || deviceType == 62257 || deviceType == 51 || deviceType == 62322) {
			return new SecurityCMD();
		} else if (deviceType == 28 || deviceType == 29 || deviceType == 31 || deviceType == 30
				|| deviceType == 27 || deviceType == 24 || deviceType == 26 || deviceType == 25) {
			// wall switch types; the sub type picks the smart variant
			if (cmd == 16) {
				return new SmartWallSwitchCMD();
			}
			return new WallSwitchCMD();
		} else if (deviceType == 0) {
			return new GatewayOutletCMD();
		} else if (deviceType == 112) {
			// door lock types, told apart by the sub type
			if (cmd == 16) {
				return new HotelLockCMD();
			} else if (cmd == 32) {
				return new BlueLockCMD();
			} else if (cmd == 48) {
				return new NBLockCMD();
			} else {
				return new LockCMD();
			}
		} else if (deviceType == 67) {
			return new WindowSlidingCMD();
		} else if (deviceType == 70) {
			return new OpenDoorMachineCMD();
		} else if (deviceType == 63616) {
			return new MusicCMD();
		} else if (deviceType == 1) {
			return new FeiBiGatewayCMD();
		} else if (deviceType == 0) {
			return new LockBellGatewayCMD();
		} else if (deviceType == 21) {
			return new SmartAirSwitchCMD();
		} else if (deviceType == 73) {
			return new BedDoCMD();
		} else if (deviceType == 72) {
			return new CentralAirConditionCMD();
		}
		return new DeviceCMD();
	}

	/**
	 * Chinese labels for lan 0, space-padded English for any other lan; codes other than TURN_ON
	 * and TURN_OFF give an empty string.
	 */
	public String getCMDName(int lan, int cmd) {
		if(lan == 0){
			if (cmd == TURN_ON) {
				return "打开";
			} else if (cmd == TURN_OFF) {
				return "关闭";
			}
		}else{
			if (cmd == TURN_ON) {
				return " turn on ";
			} else if (cmd == TURN_OFF) {
				return " turn off ";
			}
		}
		return "";
	}
}
