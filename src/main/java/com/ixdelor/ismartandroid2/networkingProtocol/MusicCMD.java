/*
 * Labels play and pause, in Chinese when lan is 0 and in English otherwise, and hands any other
 * number to DeviceCMD.getCMDName.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the background music player (device type 63616).
 */
public class MusicCMD extends DeviceCMD {
	public static final byte PLAY = 1;
	public static final byte PAUSE = 2;

	@Override
	public String getCMDName(int lan, int cmd) {
		switch (cmd) {
		case PLAY:
			return lan == 0 ? "播放" : " play ";
		case PAUSE:
			return lan == 0 ? "暂停" : " pause ";
		default:
			return super.getCMDName(lan, cmd);
		}
	}
}
