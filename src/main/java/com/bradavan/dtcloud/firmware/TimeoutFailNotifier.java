/*
 * Main-thread runnable from UpgradeTimeoutTask that reports a timeout with code -1, using
 * download-failure texts for upgrade type 2 and a device-request timeout otherwise.
 */
package com.bradavan.dtcloud.firmware;

class TimeoutFailNotifier implements Runnable {
    final UpgradeTimeoutTask task;

    TimeoutFailNotifier(UpgradeTimeoutTask t) {
        this.task = t;
    }

    public void run() {
        if (this.task.owner.upgradeType == 2) {
            this.task.owner.callback.onFail("固件下载失败", -1, "下载超时");
        } else {
            this.task.owner.callback.onFail("设备请求超时", -1, "");
        }
    }
}
