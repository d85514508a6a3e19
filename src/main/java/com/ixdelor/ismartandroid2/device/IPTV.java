/*
 * Infrared TV box remote that maps key codes to slots in its key table.
 */
package com.ixdelor.ismartandroid2.device;

public class IPTV extends IRemoteBase {

	public IPTV(String deviceMac, String name) {
		super(0xFA20, 0, deviceMac, name);
	}

	public int keyValuePosition[] = { 99, 101, 108, 107, 110, 109, 102, 103,
			104, 105, 106,  117, 201, 202, 203, 204, 205, 206, 207, 208, 209, 200, 115 };

	@Override
	protected int getKeyPosition(int keyCode) {
		// Codes 116 and 118 share slots with 110 and 117. Unknown codes fall back to slot 0.
		if (keyCode == 116) {
			keyCode = 110;
		}
		if (keyCode == 118) {
			keyCode = 117;
		}
		int index = 0;
		for (int i = 0; i < keyValuePosition.length; i++) {
			if (keyCode == keyValuePosition[i]) {
				index = i;
				break;
			}
		}
		return index;
	}
}
