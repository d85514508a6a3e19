/*
 * Treats null, empty and whitespace-only strings as empty.
 */
package com.bradavan.dtcloud.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return (null == str || str.trim().length() == 0);
	}

}
