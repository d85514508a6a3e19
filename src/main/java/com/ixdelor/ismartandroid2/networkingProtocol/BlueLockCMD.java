/*
 * Byte codes for the lock that DeviceCMD.getDeviceCMD returns for device type 112 with sub type
 * 32; display names come unchanged from DeviceCMD, which labels only codes 1 and 2.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class BlueLockCMD extends DeviceCMD {
	public static final byte UPLOAD_CMD = 0x03;
	public static final byte SEND_CMD = 0x04;
	public static final byte SYNC_CMD = 0x41;

	public static final byte REMOTE_OPEN = 0x10;
	public static final byte ADD_PWD = 0x11;
	public static final byte DELETE_PWD = 0x12;
	public static final byte ADD_IDCARD = 0x13;
	public static final byte DELETE_IDCARD = 0x14;
	public static final byte ADD_CARD = 0x15;
	public static final byte DELETE_CARD = 0x16;
	public static final byte ADD_FINGER = 0x17;
	public static final byte DELETE_FINGER = 0x18;
	public static final byte ADD_OFFLINEPWD = 0x19;
	public static final byte DELETE_OFFLINEPWD = 0x20;

}
