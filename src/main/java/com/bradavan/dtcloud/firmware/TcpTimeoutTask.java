/*
 * Timer task that, while the TcpFirmwareUpgrade session is still open, cancels itself and posts
 * TcpTimeoutNotifier; it leaves finished false, so a late reply still reaches the callback.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.util.MainThreadPoster;

import java.util.TimerTask;

class TcpTimeoutTask extends TimerTask {
    final TcpFirmwareUpgrade owner;

    TcpTimeoutTask(TcpFirmwareUpgrade upgrade) {
        this.owner = upgrade;
    }

    public void run() {
        if (this.owner.finished || this.owner.callback == null) {
            return;
        }
        this.cancel();
        MainThreadPoster.post(new TcpTimeoutNotifier(this));
    }
}
