/*
 * Maps the bed's command numbers to display labels. When lan is 0 it gives the Chinese label; any
 * other value gives the English one padded with spaces. Unknown numbers go to DeviceCMD.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the smart bed (device type 73), as DeviceSelecter sends them.
 */
public class BedDoCMD extends DeviceCMD {
	public static final byte STOP = 1;
	public static final byte TURN_ON = 3;
	public static final byte TURN_OFF = 4;
	public static final byte BEDSIDE_LAMP_ON = 7;
	public static final byte BEDSIDE_LAMP_OFF = 8;

	@Override
	public String getCMDName(int lan, int cmd) {
		switch (cmd) {
		case STOP:
			return lan == 0 ? "停止" : " stop ";
		case TURN_ON:
			return lan == 0 ? "打开" : " turn on ";
		case TURN_OFF:
			return lan == 0 ? "关闭" : " turn off ";
		case BEDSIDE_LAMP_ON:
			return lan == 0 ? "打开床头灯" : " turn on bedside lamp ";
		case BEDSIDE_LAMP_OFF:
			return lan == 0 ? "关闭床头灯" : " turn off bedside lamp ";
		// Numbers 2, 5 and 6 have no case here, so they also fall through to the parent.
		default:
			return super.getCMDName(lan, cmd);
		}
	}
}
