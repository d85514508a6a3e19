package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the smart air switch (device type 21), as DeviceSelecter sends them: 20 closes the breaker (on), 4 opens it (off).
 */
public class SmartAirSwitchCMD extends DeviceCMD {
	public static final byte SWITCH_ON = 20;
	public static final byte SWITCH_OFF = 4;

	@Override
	public String getCMDName(int lan, int cmd) {
		switch (cmd) {
		case SWITCH_ON:
			return lan == 0 ? "合闸" : " switch on ";
		case SWITCH_OFF:
			return lan == 0 ? "分闸" : " switch off ";
		default:
			return super.getCMDName(lan, cmd);
		}
	}
}
