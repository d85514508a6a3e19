/*
 * Labels the switch box's commands, in Chinese when lan is 0 and in English otherwise. Any number
 * without a case, including 9 to 16, goes to DeviceCMD.getCMDName.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the wall switch box: on and off per channel, and taking a channel back (17 to 20).
 */
public class WallSwitchCMD extends DeviceCMD {
	/**
	 * Channel n is turned on by 2n-1 and off by 2n, so channel 4 uses 7 and 8.
	 */
	public static final byte ONE_ON = 1;
	public static final byte ONE_OFF = 2;
	public static final byte TWO_ON = 3;
	public static final byte TWO_OFF = 4;
	public static final byte THREE_ON = 5;
	public static final byte THREE_OFF = 6;
	public static final byte FOUR_ON = 7;
	public static final byte FOUR_OFF = 8;
	/**
	 * A take-back number is 16 plus the channel, so channel 2 uses 18.
	 */
	public static final byte TAKE_BACK_ONE = 17;
	public static final byte TAKE_BACK_TWO = 18;
	public static final byte TAKE_BACK_THREE = 19;
	public static final byte TAKE_BACK_FOUR = 20;

	@Override
	public String getCMDName(int lan, int cmd) {
		// Numbers 1 to 8 carry the same labels as in SmartWallSwitchCMD.
		switch (cmd) {
		case ONE_ON:
			return lan == 0 ? "打开第一路" : " turn on switch 1 ";
		case ONE_OFF:
			return lan == 0 ? "关闭第一路" : " turn off switch 1 ";
		case TWO_ON:
			return lan == 0 ? "打开第二路" : " turn on switch 2 ";
		case TWO_OFF:
			return lan == 0 ? "关闭第二路" : " turn off switch 2 ";
		case THREE_ON:
			return lan == 0 ? "打开第三路" : " turn on switch 3 ";
		case THREE_OFF:
			return lan == 0 ? "关闭第三路" : " turn off switch 3 ";
		case FOUR_ON:
			return lan == 0 ? "打开第四路" : " turn on switch 4 ";
		case FOUR_OFF:
			return lan == 0 ? "关闭第四路" : " turn off switch 4 ";
		case TAKE_BACK_ONE:
			return lan == 0 ? "收回第一路" : " take back switch 1 ";
		case TAKE_BACK_TWO:
			return lan == 0 ? "收回第二路" : " take back switch 2 ";
		case TAKE_BACK_THREE:
			return lan == 0 ? "收回第三路" : " take back switch 3 ";
		case TAKE_BACK_FOUR:
			return lan == 0 ? "收回第四路" : " take back switch 4 ";
		default:
			return super.getCMDName(lan, cmd);
		}
	}
}
