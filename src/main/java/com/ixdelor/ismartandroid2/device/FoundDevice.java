/*
 * Holds the address, type and version of a device found by a gateway, either given directly or cut
 * from a reply buffer.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.utils.ConvertUtils;

public class FoundDevice {
	public String deviceMac;

	public int deviceType;

	public int deviceVersion;

	public FoundDevice(String deviceMac, int deviceType, int deviceVersion) {
		this.deviceMac = deviceMac;
		this.deviceType = deviceType;
		this.deviceVersion = deviceVersion;
	}

	public FoundDevice(byte[] data, int position) {
		// Records are 10 bytes each: unsigned type, signed version, then 8 address bytes. For
		// example, position 2 reads bytes 20 to 29.
		int index = position * 10;
		deviceType = data[index + 0] & 0x00ff;
		deviceVersion = data[index + 1];

		byte[] mac = new byte[8];
		System.arraycopy(data, index + 2, mac, 0, 8);
		this.deviceMac = ConvertUtils.boxAddrByteArrayToString(mac);
	}

}
