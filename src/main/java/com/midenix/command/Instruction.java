/*
 * Holds one eight-byte device instruction whose last byte is a weighted checksum of the first
 * seven, plus an integer id that stays -1 until setId is called.
 */
package com.midenix.command;

import java.io.Serializable;

/**
 * ClassName: Instruction.java
 * @Description: 指令数据
 */
public class Instruction implements Serializable{
	// 唯一索引
	private int id = -1;
	// 指令
	private byte[] bytes = new byte[8];
	public Instruction(int D0, int D1, int D2, int D3, int D4, int D5, int D6){
		bytes[0] = (byte) D0;
		bytes[1] = (byte) D1;
		bytes[2] = (byte) D2;
		bytes[3] = (byte) D3;
		bytes[4] = (byte) D4;
		bytes[5] = (byte) D5;
		bytes[6] = (byte) D6;
		// Sums the signed byte values with weights 8 down to 2; for example, D0=1 with the rest 0
		// gives 8 in bytes[7]. A negative sum keeps its sign through the remainder, and the byte
		// cast keeps the low eight bits.
		int checksum = 0;
        for (int i = 0; i < 7; i++) {
            checksum += bytes[i] * (8 - i);
        }
        checksum = checksum % 256;
        bytes[7] = (byte) checksum;
	}

	public Instruction(byte[] b) {
		// A shorter array leaves all eight bytes zero, checksum included.
		if (b.length < 7) {
			return;
		}
		for (int i = 0; i < 7; i++)
		{
			bytes[i] = b[i];
		}
		// Any eighth input byte is ignored because the checksum is always recomputed.
		int checksum = 0;
        for (int i = 0; i < 7; i++) {
            checksum += b[i] * (8 - i);
        }
		checksum = checksum % 256;
		bytes[7] = (byte) checksum;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (byte s : bytes) {
			sb.append(s & 0xff);
			sb.append(" ");
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Instruction) {
			byte[] check = ((Instruction) o).getInst();
			// Stops before index 7, so the checksum never affects equality.
			for (int i = 0; i < bytes.length-1; i++) {
				if (bytes[i] != check[i]) {
					return false;
				}
				
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * 返回指令数组
	 * @return
	 */
	public byte[] getInst() {
		// Returns the internal array itself, so writes by a caller change this instruction.
		return bytes;
	}
	
	/**
	 * 返回唯一索引
	 * @return
	 */ 
	public int getId() {
		return id;
	}

	
	/**
	 * 设置唯一索引
	 * @param id
	 */ 
	public void setId(int id) {
		this.id = id;
	}
	
}
