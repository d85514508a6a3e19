/*
 * Runnable posted to the main thread by FirmwareUpgrade.onFirmwareData; it passes the device reply
 * to the session callback's onSuccess with code 0.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;

class UpgradeSuccessNotifier implements Runnable {
    final FirmwareUpgrade owner;
    final DTFirmwareUpgradeResult data;

    UpgradeSuccessNotifier(FirmwareUpgrade upgrade, DTFirmwareUpgradeResult data) {
        this.owner = upgrade;
        this.data = data;
    }

    public void run() {
        this.owner.callback.onSuccess(this.data, 0);
    }
}
