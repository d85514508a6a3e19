/*
 * Runs the same upgrade or query session as FirmwareUpgrade, but sends over a direct TCP request.
 * The "7001" or "7002" packet is framed with the uid given to the constructor, wrapped in a
 * PacketWrapper with command 15, and queued on TcpRequestManager using productId as the host and
 * the default port 8080. Device replies still arrive through DeviceManager's firmware callback
 * into onFirmwareData, while the TCP send result only reaches a no-op callback. TcpTimeoutTask and
 * TcpSuccessNotifier read the finished, callback and upgradeType fields directly.
 */
package com.bradavan.dtcloud.firmware;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.MainThreadPoster;
import com.bradavan.dtcloud.util.PacketBuilder;

import java.util.Timer;

public class TcpFirmwareUpgrade implements DTIFirmwareUpgradeCallback {
    String mac;
    String productId;
    String uid;
    int upgradeType = 1;
    DTIOperateCallback<DTFirmwareUpgradeResult> callback;
    boolean finished = false;
    Timer timer;
    long timeoutMillis = 60000L;

    public TcpFirmwareUpgrade(String deviceId, String productId, String uidStr, int type) {
        this.mac = deviceId;
        this.productId = productId;
        this.uid = uidStr;
        this.upgradeType = type;
        // Type 2 waits 60 s and any other type waits 7 s, the same rule as FirmwareUpgrade.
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
        // The send outcome is ignored; success is judged only from onFirmwareData or the timeout.
        sendPacket(pkg, new NoOpOperateCallback(this));
        this.scheduleTimeout();
    }

    public void queryUpgrade(DTIOperateCallback<DTFirmwareUpgradeResult> cb) {
        this.callback = cb;
        this.finished = false;
        DeviceManager.registerFirmwareUpgradeCallback(this);
        byte[] pkg = ByteUtils.hexToBytes(PacketBuilder.buildHexPacket("7002", ""));
        sendPacket(pkg, new NoOpOperateCallbackAlt(this));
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
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule(new TcpTimeoutTask(this), this.timeoutMillis);
    }

    @Override
    public void onFirmwareData(DTFirmwareUpgradeResult data) {
        if (this.finished || this.callback == null) {
            return;
        }
        if (!data.getMac().equals(this.mac)) {
            return;
        }
        if (data.getType() == 1) {
            this.stop();
        } else if (data.getType() == 2 && data.getResult() != 3) {
            this.stop();
        }
        MainThreadPoster.post(new TcpSuccessNotifier(this, data));
    }

    private void sendPacket(byte[] pkg, DTIOperateCallback callback) {
        // Uses the uid passed to the constructor, whereas FirmwareUpgrade takes it from
        // UserManager.
        byte[] uidBytes = uid.getBytes();
        byte[] deviceUI = new byte[uidBytes.length + 2];
        deviceUI[0] = (byte) deviceUI.length;
        System.arraycopy(uidBytes, 0, deviceUI, 1, uidBytes.length);
        deviceUI[deviceUI.length - 1] = 1;

        byte[] pkgData = new byte[pkg.length + 2 + deviceUI.length];
        pkgData[0] = (byte) 84;
        pkgData[1] = (byte) 84;
        System.arraycopy(deviceUI, 0, pkgData, 2, deviceUI.length);
        System.arraycopy(pkg, 0, pkgData, 2 + deviceUI.length, pkg.length);

        // If toBytes returns null, TcpRequestManager.send skips null data, so nothing is sent and
        // only the timeout can end the session.
        PacketWrapper wrapper = new PacketWrapper();
        wrapper.command = 15;
        wrapper.body = pkgData;
        byte[] data = wrapper.toBytes();

        // productId is passed as the host argument, so it must resolve as a host name or address.
        TcpRequestManager.getInstance().send(mac, productId, data,
            new TcpResponseCallback(this, callback));
    }
}
