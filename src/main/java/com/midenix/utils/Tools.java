/*
 * Splits the low eight bits of an int into an array, lowest bit first; 5 gives 1,0,1,0,0,0,0,0.
 */
package com.midenix.utils;

public class Tools {
	/**
	 * 把一个字节拆成8位, 下标i为第i位(最低位为第0位)
	 */
	public static byte[] byte2bit(int b) {
		byte[] bits = new byte[8];
		for (int i = 0; i < 8; i++) {
			bits[i] = (byte) ((b >> i) & 1);
		}
		return bits;
	}
}
