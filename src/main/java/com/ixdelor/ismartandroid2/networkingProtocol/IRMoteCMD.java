package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the IR box (device type 32): learning and sending a key, as IRemoteBase sends them.
 */
public class IRMoteCMD extends DeviceCMD {
	public static final byte LEARN = 1;
	public static final byte EXIT_LEARN = 3;
	public static final byte SEND_KEY = 20;

	@Override
	public String getCMDName(int lan, int cmd) {
		switch (cmd) {
		case LEARN:
			return lan == 0 ? "学习" : " learn ";
		case EXIT_LEARN:
			return lan == 0 ? "退出学习" : " exit learning ";
		case SEND_KEY:
			return lan == 0 ? "发送按键" : " send key ";
		default:
			return super.getCMDName(lan, cmd);
		}
	}
}
