/*
 * Holds one 8-byte frame reported by the gateway and reads bytes 0..6 as unsigned values D1..D7;
 * setD6 and setD7 change a byte, then take byte 7 from getIns(), an Instruction built over the
 * updated bytes, so the checksum stays in step.
 */
package com.midenix.core;

import com.midenix.command.Instruction;

/**
 * 网关上报的一个设备(或情景), 由一帧8字节指令构成:
 * D1..D7 为字节0..6(无符号), 字节7为校验和
 */
public class CRMDevice {
	private String uid;
	private byte[] b = new byte[8];

	public CRMDevice(byte[] bytes) {
		// Copies at most 8 bytes; shorter input leaves the rest zero.
		System.arraycopy(bytes, 0, b, 0, Math.min(bytes.length, 8));
	}

	public int getD1() {
		return b[0] & 0xFF;
	}

	public int getD2() {
		return b[1] & 0xFF;
	}

	public int getD3() {
		return b[2] & 0xFF;
	}

	public int getD4() {
		return b[3] & 0xFF;
	}

	public int getD5() {
		return b[4] & 0xFF;
	}

	public int getD6() {
		return b[5] & 0xFF;
	}

	public void setD6(int d6) {
		b[5] = (byte) d6;
		b[7] = getIns().getInst()[7];
	}

	public int getD7() {
		return b[6] & 0xFF;
	}

	public void setD7(int d7) {
		b[6] = (byte) d7;
		b[7] = getIns().getInst()[7];
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 当前状态对应的指令
	 */
	public Instruction getIns() {
		return new Instruction(b);
	}

	public byte[] getB() {
		// The internal array itself; writing to it skips the checksum update.
		return b;
	}

	@Override
	public String toString() {
		return "CRMDevice [uid=" + uid + ", ins=" + getIns() + "]";
	}
}
