/*
 * Copy of a DeviceState's mac and its three flags, taken when instance is called. Later changes to
 * that DeviceState do not show here. The fields are read only through toString.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.DeviceState;

/**
 * 设备上下线状态的快照，交给应用的回调
 */
public class DTDeviceState {

    private String mac;
    private boolean online;
    private boolean near;
    private boolean remoteOnline;

    public static DTDeviceState instance(DeviceState state) {
        DTDeviceState s = new DTDeviceState();
        s.mac = state.getMac();
        s.online = state.isOnline();
        s.near = state.isNear();
        s.remoteOnline = state.isRemoteOnline();
        return s;
    }

    @Override
    public String toString() {
        return "DTDeviceState{mac=" + mac + ", online=" + online + ", near=" + near
                + ", remoteOnline=" + remoteOnline + "}";
    }
}
