/*
 * Singleton that hashes UTF-8 text with MD5 and returns lowercase hex, either full or shortened.
 */
package com.midenix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyMD5 {
	private static final MyMD5 instance = new MyMD5();

	public static MyMD5 getInstance() {
		return instance;
	}

	/**
	 * MD5 小写十六进制, bits 为 32 时返回全部32位, 为 16 时返回中间16位
	 */
	public String encrypt(String text, int bits) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x));
			}
			// Only bits == 16 shortens: substring(8, 24) keeps hex characters 8 to 23, which are
			// digest bytes 4 to 11; any other value, such as 20, returns all 32.
			return bits == 16 ? sb.substring(8, 24) : sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
