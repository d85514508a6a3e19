/*
 * Protocol byte codes for the device type 72 air conditioner; names come from AirConCMD, since the
 * override only delegates.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class CentralAirConditionCMD extends AirConCMD {

	public static final byte TURN_ON_OFF = 0x01;//打开、关闭
	public static final byte SET_TEMPERATURE = 0x03;//设置温度
	public static final byte SINGLE_AIR_STATUS = 0x05;//获取单机状态
	public static final byte TURN_ON_OFF_RETURN = 0x11;//打开、关闭返回
	public static final byte SINGLE_AIR_STATUS_RETURN = 0x15;//获取单机状态返回
	
	@Override
	public String getCMDName(int lan, int cmd) {
		return super.getCMDName(lan, cmd);
	}

}
