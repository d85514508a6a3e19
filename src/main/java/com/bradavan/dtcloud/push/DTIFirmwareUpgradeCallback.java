/*
 * Receives each parsed firmware-upgrade result reported by a device.
 */
package com.bradavan.dtcloud.push;

/**
 * 固件升级结果通知
 */
public interface DTIFirmwareUpgradeCallback {

    void onFirmwareData(DTFirmwareUpgradeResult result);
}
