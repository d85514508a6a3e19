/*
 * Byte-level helpers for the packet code: little-endian int and short conversion, hex string
 * conversion, a CRC-16 with polynomial 0x1021 and start value 0xFFFF, and a one-byte additive
 * checksum.
 */
package com.bradavan.dtcloud.util;

import java.io.UnsupportedEncodingException;

public class ByteUtils {

	/**
	 * 将int转换成四个字节的byte数组
	 */
	public static byte[] intToBytes(int length) {
		byte[] b = new byte[4];

		// Least significant byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
		for (int i = 0; i < 4; i++) {
			Integer integer = Integer.valueOf(length & 0xff);
			b[i] = integer.byteValue();
			length = length >> 8;
		}

		return b;
	}

	/**
	 * 將四个字节的byte数组转换成int
	 */
	public static int bytesToInt(byte[] b) {
		int mask = 0xff;
		int temp = 0;
		int res = 0;
		byte[] temp2 = new byte[4];
		// Reverses the first four bytes so the loop below can shift them in most significant
		// first, reading the same little-endian order that intToBytes writes; b needs at least
		// four bytes.
		for (int i = 0; i < 4; i++) {
			temp2[i] = b[3 - i];
		}
		for (int i = 0; i < 4; i++) {
			res <<= 8;
			temp = temp2[i] & mask;
			res |= temp;
		}
		return res;
	}

	/**
	 * 将short转换成两个字节的byte数组
	 */
	public static byte[] shortToBytes(short value) {
		byte[] b = new byte[2];

		for (int i = 0; i < 2; i++) {
			Integer integer = Integer.valueOf(value & 0xff);
			b[i] = integer.byteValue();
			value = (short) (value >> 8);
		}

		return b;

	}

	/**
	 * 将兩个字節轉換成short
	 */
	public static short bytesToShort(byte[] b) {
		// b[0] is the low byte and b[1] the high byte, matching shortToBytes.
		short low = (short) (b[0] & 0xff);
		return (short) (((short) ((b[1] & 0xff) << 8)) | low);// 兩者相加
	}

	/**
	 * crc校验码
	 */
	public static int crc16(String hexString, String charset) throws UnsupportedEncodingException {
		byte[] bytes = hexString.getBytes(charset);
		// Bits are fed most significant first, and whenever the outgoing bit 15 differs from the
		// input bit the polynomial is XORed in. The string's encoded characters are hashed, not
		// decoded hex digits, so "0A" hashes two bytes.
		int crc = 0x0000ffff;
		int polynomial = 0x00001021;

		for (byte b : bytes) {
			for (int i = 0; i < 8; i++) {
				boolean bit = ((b >> (7 - i) & 1) == 1);
				boolean c15 = ((crc >> 15 & 1) == 1);
				crc <<= 1;
				if (c15 ^ bit)
					crc ^= polynomial;
			}
		}

		// The shifts carry bits above bit 15 into the int, so only the low 16 bits are the CRC.
		crc &= 0x0000ffff;

		return crc;
	}

	/**
	 * crc校验码
	 */
	public static int crc16Bytes(byte[] bytes) {
		// Same loop as crc16 but over raw bytes; for the ASCII bytes of "123456789" this CRC
		// variant gives 0x29B1.
		int crc = 0x0000ffff;
		int polynomial = 0x00001021;

		for (byte b : bytes) {
			for (int i = 0; i < 8; i++) {
				boolean bit = ((b >> (7 - i) & 1) == 1);
				boolean c15 = ((crc >> 15 & 1) == 1);
				crc <<= 1;
				if (c15 ^ bit)
					crc ^= polynomial;
			}
		}

		crc &= 0x0000ffff;

		return crc;
	}

	/**
	 * Convert hex string to byte[]
	 * 
	 * @param hexString
	 *            the hex string
	 * @return byte[]
	 */
	public static byte[] hexToBytes(String hexString) {
		// Null or empty input gives null, not an empty array.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Odd-length input gets a leading zero: "ABC" becomes "0ABC" and decodes to {0x0A, 0xBC}.
		if ((hexString.length() % 2) != 0) {
			hexString = "0"+hexString;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * Convert char to byte
	 *
	 * @param c
	 *            char
	 * @return byte
	 */
	public static byte hexCharToByte(char c) {
		// Looks the character up among upper-case digits, which is why hexToBytes upper-cases its
		// input first.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty arrays give null.
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Single-digit values get a leading zero, so each byte becomes two lower-case
			// characters: {0x0A, (byte) 0xFF} gives "0aff".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	public static byte checksum(String data){
		byte sum = 0;
		// data must be non-empty hex, since hexToBytes returns null for null or empty input and
		// the loop would then throw.
		byte[] bytes = ByteUtils.hexToBytes(data);
		// 累加
		for (byte b : bytes) {
			// The sum wraps at 8 bits.
			sum += b;
		}
		// The result is the sum's negation modulo 256, so the data bytes plus the checksum add up
		// to zero: "0102" sums to 3 and gives (byte) 0xFD.
		return (byte) (~sum + 1);// 反码加1  
	}

	/**
	 * 字符串按给定字符集编码
	 */
	public static byte[] encode(String s, String charset) throws UnsupportedEncodingException {
		return s.getBytes(charset);
	}

	/**
	 * 包体的校验：crc16 按 intToBytes 的字节序（低字节在前）
	 */
	public static byte[] checksum(byte[] data) {
		// The CRC fills bytes 0 and 1; bytes 2 and 3 are always zero.
		return intToBytes(crc16Bytes(data));
	}
}
