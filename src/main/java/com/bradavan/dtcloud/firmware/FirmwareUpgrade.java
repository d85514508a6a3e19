/*
 * Runs one firmware upgrade or status query for a device over the push service. startUpgrade or
 * queryUpgrade registers this object with DeviceManager, sends a "7001" or "7002" packet through
 * DTService, and arms a one-shot timer. Replies arrive in onFirmwareData, which drops other
 * devices' data, calls stop() on a final reply and posts each accepted reply to the main thread
 * through UpgradeSuccessNotifier. If no final reply comes first, UpgradeTimeoutTask posts a
 * failure through TimeoutFailNotifier. Those helpers read the finished, callback and upgradeType
 * fields directly, and finished is what closes the session for all of them.
 */
package com.bradavan.dtcloud.firmware;

import android.content.Intent;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.MainThreadPoster;
import com.bradavan.dtcloud.util.PacketBuilder;

import java.util.Timer;

public class FirmwareUpgrade implements DTIFirmwareUpgradeCallback {
    String mac;
    String productId;
    int upgradeType = 1;
    DTIOperateCallback<DTFirmwareUpgradeResult> callback;
    boolean finished = false;
    Timer timer;
    long timeoutMillis = 60000L;

    public FirmwareUpgrade(String deviceId, String productId, int type) {
        this.mac = deviceId;
        this.productId = productId;
        this.upgradeType = type;
        // Type 2 waits 60 s for a final reply, and any other type waits 7 s; the field's 60 s
        // initial value is always overwritten here.
        if (type == 2) {
            this.timeoutMillis = 60000L;
        } else {
            this.timeoutMillis = 7000L;
        }
    }

    public void startUpgrade(DTIOperateCallback<DTFirmwareUpgradeResult> cb) {
        this.callback = cb;
        this.finished = false;
        DeviceManager.registerFirmwareUpgradeCallback(this);
        byte[] pkg = ByteUtils.hexToBytes(PacketBuilder.buildHexPacket("7001", ""));
        sendPacket(this.mac, pkg);
        this.scheduleTimeout();
    }

    public void queryUpgrade(DTIOperateCallback<DTFirmwareUpgradeResult> cb) {
        this.callback = cb;
        this.finished = false;
        DeviceManager.registerFirmwareUpgradeCallback(this);
        byte[] pkg = ByteUtils.hexToBytes(PacketBuilder.buildHexPacket("7002", ""));
        sendPacket(this.mac, pkg);
        this.scheduleTimeout();
    }

    public void stop() {
        this.finished = true;
        DeviceManager.unregisterFirmwareUpgradeCallback(this);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    private void scheduleTimeout() {
        // Replaces the timer, so a task left from an earlier session cannot fire in this one.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(new UpgradeTimeoutTask(this), this.timeoutMillis);
    }

    @Override
    public void onFirmwareData(DTFirmwareUpgradeResult data) {
        // Ignores data that arrives after stop() or before any start or query set a callback.
        if (this.finished || this.callback == null) {
            return;
        }
        if (!data.getMac().equals(this.mac)) {
            return;
        }
        // A type 1 reply always ends the session, and a type 2 reply ends it only on result 5 or
        // 6. Other type 2 results still go to onSuccess below while the timer keeps running, so
        // one session can deliver several replies.
        if (data.getType() == 1) {
            this.stop();
        } else if (data.getType() == 2 && (data.getResult() == 5 || data.getResult() == 6)) {
            this.stop();
        }
        // The callback runs on the main thread, after stop() has already cancelled the timer for a
        // final reply.
        MainThreadPoster.post(new UpgradeSuccessNotifier(this, data));
    }

    /**
     * Frame layout: two bytes of 84, then a block of [block length, uid bytes, 1], then the
     * packet. Example: uid "abc" gives the block [5,'a','b','c',1], so the frame is pkg.length + 7
     * bytes.
     */
    private static void sendPacket(String deviceId, byte[] pkg) {
        byte[] uidBytes = UserManager.getUid().getBytes();
        byte[] deviceUI = new byte[uidBytes.length + 2];
        deviceUI[0] = (byte) deviceUI.length;
        System.arraycopy(uidBytes, 0, deviceUI, 1, uidBytes.length);
        deviceUI[deviceUI.length - 1] = 1;

        byte[] pkgData = new byte[pkg.length + 2 + deviceUI.length];
        pkgData[0] = (byte) 84;
        pkgData[1] = (byte) 84;
        System.arraycopy(deviceUI, 0, pkgData, 2, deviceUI.length);
        System.arraycopy(pkg, 0, pkgData, 2 + deviceUI.length, pkg.length);
        // DTService does the actual publishing; type 104 and the mac travel as intent extras
        // together with the frame.
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 104);
        intent.putExtra("extra_key_mac", deviceId);
        intent.putExtra("extra_key_publish_data", pkgData);
        DtCloudManager.getApplicationContex().startService(intent);
    }
}
