// Stand-in for io.fogcloud.easylink.api.EasyLink of a Wi-Fi pairing library (not served on a registry).
// A plain stand-in: nothing is put on the air (only loopback networking here). startEasyLink reports
// SENDING (4000, the code after which the callers look for the module on the LAN) when it has an SSID,
// else a failure; stopEasyLink reports STOPPED, or a failure when nothing was running.
package io.fogcloud.easylink.api;

import android.content.Context;

import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;

public class EasyLink {

    static final int SENDING = 4000;
    static final int STOPPED = 4001;
    static final int FAILED = 4002;

    private boolean running;

    public EasyLink(Context context) {
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callback) {
        if (params == null || params.ssid == null || params.ssid.isEmpty()) {
            callback.onFailure(FAILED, "no ssid");
            return;
        }
        running = true;
        callback.onSuccess(SENDING, "sending credentials of " + params.ssid);
    }

    public void stopEasyLink(EasyLinkCallBack callback) {
        if (!running) {
            callback.onFailure(FAILED, "not running");
            return;
        }
        running = false;
        callback.onSuccess(STOPPED, "stopped");
    }
}
