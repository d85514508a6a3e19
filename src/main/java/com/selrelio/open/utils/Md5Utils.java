/*
 * Hashes the UTF-8 bytes of text with MD5 into 32 lowercase hex characters.
 */
package com.selrelio.open.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	/**
	 * UTF-8 文本的 MD5, 32位小写十六进制
	 */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// %02x prints each byte as unsigned and zero-padded; for example, -1 gives ff and
				// 10 gives 0a.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
