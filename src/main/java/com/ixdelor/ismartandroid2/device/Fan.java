/*
 * Infrared fan remote that maps key codes to slots in its key table.
 */
package com.ixdelor.ismartandroid2.device;

public class Fan extends IRemoteBase {

	public Fan(String deviceMac, String name) {
		super(0xF520, 0, deviceMac, name);
	}

	/**
	 * A key's slot is its index here; the slot number selects the bytes taken from the learned
	 * code data.
	 */
	public int keyValuePosition[] = { 99, 305, 301, 312, 310, 309, 307, 201,
			202, 203, 204, 205, 206, 207, 208, 209, 308, 306, 311, 302, 303,
			304 };

	@Override
	protected int getKeyPosition(int keyCode) {
		int value = 0;
		try {
			value = Integer.valueOf(keyCode);
		} catch (Exception e) {
			value = 100;
			e.printStackTrace();
		}
		// Unknown codes fall back to slot 0, the same slot as code 99.
		int index = 0;
		for (int i = 0; i < keyValuePosition.length; i++) {
			if (value == keyValuePosition[i]) {
				index = i;
				break;
			}
		}
		return index;
	}
}
