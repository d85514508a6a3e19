/*
 * Labels open, close and stop, in Chinese when lan is 0 and in English otherwise; numbers other
 * than 1 to 3 go to DeviceCMD.getCMDName.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the window opener (device type 67).
 */
public class WindowSlidingCMD extends DeviceCMD {
	public static final byte OPEN = 1;
	public static final byte CLOSE = 2;
	public static final byte STOP = 3;

	@Override
	public String getCMDName(int lan, int cmd) {
		switch (cmd) {
		case OPEN:
			return lan == 0 ? "打开" : " open ";
		case CLOSE:
			return lan == 0 ? "关闭" : " close ";
		case STOP:
			return lan == 0 ? "停止" : " stop ";
		default:
			return super.getCMDName(lan, cmd);
		}
	}
}
