/*
 * Parses text such as "a$1&b$2" into a key/value map. Pairs are split on & and each pair on $ (the
 * first part is the key, the second the value). A later duplicate key overwrites an earlier one.
 */
package com.bradavan.dtcloud.message;

import java.util.HashMap;

/**
 * 参数串解析的工具类，各项以&amp;分隔，键值以$分隔
 */
public class ParamMap {
	
	private HashMap<String, String> entries;
	
	public ParamMap() {
		entries = new HashMap<String, String>();
	}

	public static ParamMap parse(String query) {
		ParamMap pm = new ParamMap();
		String[] entries = query.split("&");
		for (String entry : entries) {
			// split takes a regex, so $ must be escaped. Parts after a second $ are ignored.
			String[] kv = entry.split("\\$");
			pm.put(kv[0], kv[1]);
		}
		return pm;
	}
	
	public void put(String key, String value) {
		entries.put(key, value);
	}
	
	public String get(String key) {
		return entries.get(key);
	}
	
	public String getK1() {
		return entries.get("k1");
	}
}
