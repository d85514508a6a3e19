/*
 * Timer task that, while the FirmwareUpgrade session is still open, cancels itself and posts
 * TimeoutFailNotifier; it leaves finished false, so a late reply still reaches the callback.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.util.MainThreadPoster;

import java.util.TimerTask;

class UpgradeTimeoutTask extends TimerTask {
    final FirmwareUpgrade owner;

    UpgradeTimeoutTask(FirmwareUpgrade upgrade) {
        this.owner = upgrade;
    }

    public void run() {
        if (this.owner.finished || this.owner.callback == null) {
            return;
        }
        this.cancel();
        MainThreadPoster.post(new TimeoutFailNotifier(this));
    }
}
