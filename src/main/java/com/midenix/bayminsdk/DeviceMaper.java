/*
 * Wraps a private hash map from integer keys to string values.
 */
package com.midenix.bayminsdk;

import java.util.HashMap;
import java.util.Map;

public class DeviceMaper {
	
	private Map<Integer, String> deviceMaper= new HashMap<>();

}
