/*
 * Byte codes and display names for a switch device that getDeviceCMD has no branch for.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class HtxRfCMD extends DeviceCMD {
	public static final byte RETURN_HTXRF_ON_STATE = 0x11;//此值是不是和其他设备一样？
	public static final byte RETURN_HTXRF_OFF_STATE = 0x12;
	public static final byte TURN_ON_HTXRF = 0x01;
	public static final byte TURN_OFF_HTXRF = 0x02;
	public static final byte RETURN_TIMED_HTXRF_STATE = 0x04;
	public static final byte SET_TIMED_HTXRF_STATE = 0x03;
	/**
	 * Does not fall back to DeviceCMD: codes other than 0x01 and 0x02 return an empty string,
	 * though those two get the same labels as the base TURN_ON and TURN_OFF, whose values they
	 * share.
	 */
	@Override
	public String getCMDName(int lan, int cmd) {
		if(lan == 0){
			if (cmd == TURN_ON_HTXRF) {
				return "打开";
			} else if (cmd == TURN_OFF_HTXRF) {
				return "关闭";
			} 
		}else {
			if (cmd == TURN_ON_HTXRF) {
				return " turn on ";
			} else if (cmd == TURN_OFF_HTXRF) {
				return " turn off ";
			} 	
		}
		return "";
	}
}
