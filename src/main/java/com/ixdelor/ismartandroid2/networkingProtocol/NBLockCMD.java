/*
 * Names this lock's two commands for display, in Chinese when lan is 0 and in English otherwise,
 * and passes any other number to DeviceCMD.getCMDName.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the NB-IoT lock (device type 112, version 0x30).
 */
public class NBLockCMD extends DeviceCMD {
	public static final byte OPEN_LOCK = 1;
	public static final byte CLOSE_LOCK = 2;

	@Override
	public String getCMDName(int lan, int cmd) {
		switch (cmd) {
		case OPEN_LOCK:
			return lan == 0 ? "开锁" : " unlock ";
		case CLOSE_LOCK:
			return lan == 0 ? "上锁" : " lock ";
		default:
			return super.getCMDName(lan, cmd);
		}
	}
}
