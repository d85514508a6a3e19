/*
 * Runnable posted to the main thread by TcpFirmwareUpgrade.onFirmwareData; it passes the device
 * reply to the session callback's onSuccess with code 0.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;

class TcpSuccessNotifier implements Runnable {
    final TcpFirmwareUpgrade owner;
    final DTFirmwareUpgradeResult data;

    TcpSuccessNotifier(TcpFirmwareUpgrade upgrade, DTFirmwareUpgradeResult data) {
        this.owner = upgrade;
        this.data = data;
    }

    public void run() {
        this.owner.callback.onSuccess(this.data, 0);
    }
}
