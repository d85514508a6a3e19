/*
 * Names curtain commands for the class getDeviceCMD picks when the low byte of the device type is
 * 66, for example type 0x0142.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class CurtainCMD extends DeviceCMD {
	public static final byte CURTAIN_OPEN_BU = 0x11;
	public static final byte CURTAIN_OPEN_SA = 0x12;
	public static final byte CURTAIN_CLOSE_BU = 0x21;
	public static final byte CURTAIN_CLOSE_SA = 0x22;
	public static final byte STOP =  0x03;
	public static final byte SET_LOCATION = 0x02;
	public static final byte SET_TIMER = 0x04;
	@Override
	public String getCMDName(int lan, int cmd) {
		// Only stop and the four open and close codes get their own labels; other codes fall to
		// DeviceCMD, which names codes 1 and 2 and returns an empty string for the rest.
		if(lan == 0){
			if (cmd == STOP) {
				return "停止";
			} else if (cmd == CURTAIN_OPEN_BU) {
				return " 打开布帘 ";
			} else if (cmd == CURTAIN_OPEN_SA) {
				return " 打开纱帘 ";
			} else if (cmd == CURTAIN_CLOSE_BU) {
				return " 关闭布帘 ";
			} else if (cmd == CURTAIN_CLOSE_SA) {
				return " 关闭纱帘 ";
			}
		}else{
			if (cmd == STOP) {
				return " stop ";
			} else if (cmd == CURTAIN_OPEN_BU) {
				return " open布帘 ";
			} else if (cmd == CURTAIN_OPEN_SA) {
				return " open纱帘 ";
			} else if (cmd == CURTAIN_CLOSE_BU) {
				return " close布帘 ";
			} else if (cmd == CURTAIN_CLOSE_SA) {
				return " close纱帘 ";
			}
		}
		return super.getCMDName(lan, cmd);
	}
}
