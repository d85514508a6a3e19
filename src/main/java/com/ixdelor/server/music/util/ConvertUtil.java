/*
 * Static, stateless helpers used across the server: charset changes, byte-to-hex text, big-endian
 * conversions between ints and bytes, stream reading, GMT formatting, list chunking, random digit
 * strings and lookups between numeric ids and Chinese genre labels. Each call stands alone.
 * Several methods turn a null argument into a null or empty result, but getTypes and bytetoString
 * need non-null input.
 */
package com.ixdelor.server.music.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class ConvertUtil {

	/**
	 * Encodes the string with the platform default charset and decodes those bytes as charset, so
	 * the text changes only where the two charsets disagree. An unsupported charset name prints
	 * the stack trace and returns null.
	 */
	public static String changeCharset(String str, String charset) {
		String rs = null;
		if (str != null) {
			byte[] bs = str.getBytes();
			try {
				rs = new String(bs, charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	/**
	 * Encodes with oldCharset and decodes with newCharset. If either name is unsupported, the
	 * stack trace is printed and null is returned.
	 */
	public static String changeCharset(String str, String oldCharset, String newCharset) {
		String rs = null;
		if (str != null) {
			try {
				byte[] bs = str.getBytes(oldCharset);
				rs = new String(bs, newCharset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	/**
	 * Each byte becomes two lowercase hex digits, padded with a leading zero below 16, with single
	 * spaces between bytes: {0x0A, 0xFF} gives "0a ff". An empty array gives an empty string.
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps negative bytes to 0..255, so -1 prints as ff rather than
			// ffffffff.
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
			if (i < bytes.length - 1) {
				stringBuilder.append(" ");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Same as byteArrayToHexString but joined with hyphens, e.g. "0a-ff".
	 */
	public static String byteArrayToHexString2(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
			if (i < bytes.length - 1) {
				stringBuilder.append("-");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Writes the most significant byte first. The shift for index i is (3 - i) * 8, and the byte
	 * cast keeps the low 8 bits of each shift, so 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static byte[] intToBytes(int intValue) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((intValue >> offset));
		}
		return b;
	}

	/**
	 * Big-endian like intToBytes: 0x0102 gives {1, 2}.
	 */
	public static byte[] shortToBytes(short shortValue) {
		byte[] b = new byte[2];
		for (int i = 0; i < 2; i++) {
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((shortValue >> offset));
		}
		return b;
	}

	public static boolean isNumber(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		// Only ASCII digits are accepted. Null, empty and blank strings give false, and " 12" also
		// fails because the match runs on the untrimmed string.
		return str != null && !"".equals(str.trim()) && pattern.matcher(str).matches();
	}

	/**
	 * Decodes as UTF-8 and joins lines without their line breaks; the streams are closed whether or
	 * not reading succeeds, and a read error gives null instead of partial text.
	 */
	public static String getResopnseValue(InputStream inputStream) {
		StringBuffer sb = new StringBuffer();
		InputStreamReader isr = null;
		try {
			// If isr cannot be created, nothing is read or closed and an empty string is returned.
			isr = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader br = null;
		if (isr != null) {
			br = new BufferedReader(isr);
			String data = null;
			try {
				while ((data = br.readLine()) != null) {
					sb.append(data);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					br.close();
					isr.close();
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Works like byteArrayToHexString without separators, so a 16-byte digest gives 32 hex
	 * characters.
	 */
	public static String bytetoString(byte[] digest) {
		String str = "";
		String tempStr = "";

		for (int i = 0; i < digest.length; i++) {
			tempStr = (Integer.toHexString(digest[i] & 0xff));
			if (tempStr.length() == 1) {
				str = str + "0" + tempStr;
			} else {
				str = str + tempStr;
			}
		}
		return str.toLowerCase();
	}

	/**
	 * Reads size bytes starting at offset as a big-endian number, the inverse of intToBytes when
	 * size is 4: {1, 2, 3, 4} at offset 0 gives 0x01020304, which is 16909060.
	 */
	public static int byteArrayToInt(byte[] bytes, int offset, int size) {
		int n = 0;
		for (int i = 0; i < size; i++) {
			int mpy = (size - 1 - i) * 8;
			n += (bytes[offset + i] & 0x0FF) << mpy;
		}
		return n;
	}


	/**
	 * 将系统时间转换成GMT时间，输出格式为 yyyy-MM-dd HH:mm:ss z
	 * 
	 * @param date
	 *            要转换的系统时间
	 * @return GMT时间
	 */
	public static String toGMTDate(Date date) {

		// A new SimpleDateFormat is built on each call, so concurrent callers never share one,
		// which that class does not support. Setting GMT makes the same instant print the same
		// text whatever the server's zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String gmtDate = dateFormat.format(date);

		return gmtDate;
	}


	/**
	 * Splits the list into consecutive chunks of subListSize with a shorter last chunk: 7 items in
	 * chunks of 3 give [0..2], [3..5], [6]. The chunks are List.subList views that share storage
	 * with the original, and a list no longer than subListSize is added itself.
	 */
	public static <T> List<List<T>> subList(List<T> originalList, int subListSize) {
		// 结果集
		List<List<T>> result = new ArrayList<>();
		// 原始List为空或者子List大小小于等于0,直接返回空
		if (originalList == null || subListSize <= 0) {
			return result;
		}
		int size = originalList.size();
		// 如果原始List大小小于等于要截取的子List大小，直接将原始List添加进结果集，并且返回
		if (size <= subListSize) {
			result.add(originalList);
			return result;
		}
		int merge = size / subListSize;
		int remaider = size % subListSize;
		for (int i = 0; i < merge; i++) {
			int fromIndex = i * subListSize;
			int toIndex = fromIndex + subListSize;
			result.add(originalList.subList(fromIndex, toIndex));
		}
		// 说明有余数
		if (remaider > 0) {
			int fromIndex = size - remaider;
			int toIndex = size;
			result.add(originalList.subList(fromIndex, toIndex));
		}
		return result;
	}

	/**
	 * Returns, in this fixed order, each genre label that appears anywhere in type, so "流行摇滚"
	 * yields [流行, 摇滚]. The fifteen labels checked are exactly those getType can return apart from
	 * unknow, and a null type throws.
	 */
	public static List<String> getTypes(String type) {
		List<String> list = new ArrayList<>();

		if (type.contains("流行")) {
			list.add("流行");
		}
		if (type.contains("古典")) {
			list.add("古典");
		}
		if (type.contains("爵士")) {
			list.add("爵士");
		}
		if (type.contains("乡村")) {
			list.add("乡村");
		}
		if (type.contains("舞曲")) {
			list.add("舞曲");
		}
		if (type.contains("轻音乐")) {
			list.add("轻音乐");
		}
		if (type.contains("电子")) {
			list.add("电子");
		}
		if (type.contains("民谣")) {
			list.add("民谣");
		}
		if (type.contains("拉丁")) {
			list.add("拉丁");
		}
		if (type.contains("金属")) {
			list.add("金属");
		}
		if (type.contains("R&B")) {
			list.add("R&B");
		}
		if (type.contains("嘻哈")) {
			list.add("嘻哈");
		}
		if (type.contains("摇滚")) {
			list.add("摇滚");
		}
		if (type.contains("原声")) {
			list.add("原声");
		}
		if (type.contains("世界音乐")) {
			list.add("世界音乐");
		}

		return list;
	}

	public static String getRandomNumberString(int length) {
		String str = "0123456789";
		// Each of the length characters is drawn uniformly from the ten digits, so leading zeros
		// are kept, e.g. "0071". A length of 0 or less gives an empty string.
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {

			int number = random.nextInt(str.length());

			sb.append(str.charAt(number));

		}
		return sb.toString();
	}


	/**
	 * Maps the ids in this table to genre labels, and any unlisted id falls back to 流行. The
	 * numbering differs from getType: 21 is 爵士 here but 轻音乐 there.
	 */
	public static String getQQType(int id) {
		switch (id) {
			case 6:
				return "流行";
			case 8:
				return "R&B";
			case 11:
				return "摇滚";
			case 15:
				return "轻音乐";
			case 18:
				return "乡村";
			case 21:
				return "爵士";
			case 22:
				return "蓝调";
			case 24:
				return "电子";
			case 25:
				return "拉丁";
			case 27:
				return "古典";
			case 28:
				return "民谣";
			case 52:
				return "伤感";
			case 122:
				return "安静";
			case 153:
				return "嘻哈";
			case 164:
				return "新世纪";
			case 218:
				return "后摇";
			case 219:
				return "中国传统";
			case 220:
				return "世界音乐";
		}
		return "流行";
	}

	/**
	 * Unlike getQQType, an id outside the table returns "unknow", so a miss can be told apart from
	 * a real label.
	 */
	public static String getType(int id) {
		switch (id) {
			case 1:
				return "流行";
			case 2:
				return "古典";
			case 3:
				return "爵士";
			case 19:
				return "乡村";
			case 20:
				return "舞曲";
			case 21:
				return "轻音乐";
			case 22:
				return "电子";
			case 23:
				return "民谣";
			case 27:
				return "拉丁";
			case 28:
				return "金属";
			case 33:
				return "R&B";
			case 34:
				return "嘻哈";
			case 36:
				return "摇滚";
			case 37:
				return "原声";
			case 39:
				return "世界音乐";
		}
		return "unknow";
	}
}
