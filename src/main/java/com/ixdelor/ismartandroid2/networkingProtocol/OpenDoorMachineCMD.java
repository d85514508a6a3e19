/*
 * Labels the single open-door command by language and hands every other number to DeviceCMD.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the door opener (device type 70).
 */
public class OpenDoorMachineCMD extends DeviceCMD {
	public static final byte OPEN_DOOR = 1;

	@Override
	public String getCMDName(int lan, int cmd) {
		switch (cmd) {
		case OPEN_DOOR:
			return lan == 0 ? "开门" : " open the door ";
		default:
			return super.getCMDName(lan, cmd);
		}
	}
}
