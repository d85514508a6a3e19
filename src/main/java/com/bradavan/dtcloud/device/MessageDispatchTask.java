/*
 * Carries one device message to each registered message callback. Callbacks implementing
 * DTIDeviceMessageSourceCallback also receive the source.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageSourceCallback;

final class MessageDispatchTask implements Runnable {

    final String mac;
    final String type;
    final byte[] data;
    final String source;

    MessageDispatchTask(String mac, String type, byte[] data, String source) {
        this.mac = mac;
        this.type = type;
        this.data = data;
        this.source = source;
    }

    @Override
    public void run() {

        // Iterates a snapshot of the copy-on-write list, so registrations made during dispatch
        // take effect from the next message.
        for (DTIDeviceMessageCallback cb : DeviceNoticeManager.messageCallbacks) {

            if (cb instanceof DTIDeviceMessageSourceCallback) {
                ((DTIDeviceMessageSourceCallback) cb).onMessageReceive(mac, type, data, source);
            } else {
                cb.onMessageReceive(mac, type, data);
            }
        }

    }
}
