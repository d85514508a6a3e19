/*
 * Byte codes for the gateway outlet, the class getDeviceCMD returns for device type 0, plus
 * display names for its branch switch.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class GatewayOutletCMD extends DeviceCMD {
	public static final byte GATEWAY_OUTLET_TURN_ON_MAIN_SWITCH = 0x21;//打开总开关
	public static final byte GATEWAY_OUTLET_TURN_OFF_MAIN_SWITCH = 0x22;//关闭总开关
	public static final byte GATEWAY_OUTLET_TURN_ON_SECONDARY_SWITCH = 0x23;//打开分开关
	public static final byte GATEWAY_OUTLET_TURN_OFF_SECONDARY_SWITCH = 0x24;//关闭分开关
	public static final byte GATEWAY_OUTLET_TAKE_BACK_MAIN_SWITCH = 0x31;
	public static final byte GATEWAY_OUTLET_TAKE_BACK_SECONDARY_SWITCH = 0x32;
	//查询定时数据
	public static final byte GATEWAT_OUTLET_QUERY_TIMER = 0x42;
	//设置定时数据
	public static final byte GATEWAT_OUTLET_SET_TIMER = 0x43;
	//打开设备查找
	public static final byte GATEWAT_OUTLET_OPEN_DEVICE_FIND = 0x44;
	//关闭设备查找
	public static final byte GATEWAT_OUTLET_CLOSE_DEVICE_FIND = 0x45;
	//返回定时数据
	public static final byte GATEWAT_OUTLET_TIMER_BACK = 0x54;
	//返回已配对设备数据
	public static final byte GATEWAT_OUTLET_DEVICE_ALREAD_FOUND_BACK = 0x46;
	//查询已查找设备
	public static final byte GATEWAT_OUTLET_QUERY_DEVICE_ALREAD_FOUND = 0x47;
	/**
	 * Only the branch-switch codes 0x23 and 0x24 get labels here; everything else goes to
	 * DeviceCMD, which names just 1 and 2, so the main-switch codes 0x21 and 0x22 come back as an
	 * empty string.
	 */
	@Override
	public String getCMDName(int lan, int cmd) {
		if(lan == 0){
			if (cmd == GATEWAY_OUTLET_TURN_ON_SECONDARY_SWITCH) {
				return "打开分开关";
			} else if (cmd == GATEWAY_OUTLET_TURN_OFF_SECONDARY_SWITCH) {
				return "关闭分开关";
			} 
		} else {
			if (cmd == GATEWAY_OUTLET_TURN_ON_SECONDARY_SWITCH) {
				return "turn on branch";
			} else if (cmd == GATEWAY_OUTLET_TURN_OFF_SECONDARY_SWITCH) {
				return "turn off branch";
			} 
		}
		return super.getCMDName(lan, cmd);
	}
}
