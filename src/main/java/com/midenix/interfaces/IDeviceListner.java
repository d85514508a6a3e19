/*
 * Receives the CRMDevice concerned when the device cache adds a device or changes one.
 */
package com.midenix.interfaces;

import com.midenix.core.CRMDevice;

/**
 * 设备缓存的变化监听
 */
public interface IDeviceListner {
	void onAddNewDevice(CRMDevice device);

	void onDeviceChange(CRMDevice device);
}
