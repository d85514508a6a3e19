/*
 * Tracks one device's reachability from two sources: a local near state and a cloud remote state.
 * It reports each change of the combined online flag to DeviceStateManager. Both states start at
 * -1 and only the value 1 counts, so the device is online while either source holds 1.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.util.DebugLog;

public class DeviceState {

    private String mac;
    private String name;

    private int remoteState = -1;
    private int nearState = -1;
    private long lastSeenTime;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRemoteState(int state) {

        DebugLog.debug("DeviceState", "setRemoteState mac:" + mac + ", remoteState:" + state);

        synchronized (this) {

            // The before/after comparison runs under the lock so a notice fires only on a real
            // transition. For example, with near at 1, remote going from 1 to 0 keeps the device
            // online and sends nothing.
            boolean oldIsOnline = nearState == 1 || remoteState == 1;

            DebugLog.debug("DeviceState", "setRemoteState mac:" + mac + ", oldIsOnline:" + oldIsOnline);

            remoteState = state;

            boolean newIsOnline = nearState == 1 || remoteState == 1;

            DebugLog.debug("DeviceState", "setRemoteState mac:" + mac + ", newIsOnline:" + newIsOnline);

            if (!oldIsOnline && newIsOnline) {
                DeviceStateManager.getInstance().notifyOnline(this);
            } else if (oldIsOnline && !newIsOnline) {
                DeviceStateManager.getInstance().notifyOffline(this);
            }
        }
    }

    public void setNearState(int state) {

        DebugLog.debug("DeviceState", "setNearState mac:" + mac + ", nearState:" + state);

        synchronized (this) {

            boolean oldIsOnline = nearState == 1 || remoteState == 1;

            this.nearState = state;
            if (state == 1) {
                // Only a near state of 1 refreshes the timestamp that DeviceStateManager's check
                // thread compares against its 30-second timeout.
                setLastSeenTime(System.currentTimeMillis());
            }

            boolean newIsOnline = nearState == 1 || remoteState == 1;
            if (!oldIsOnline && newIsOnline) {
                DeviceStateManager.getInstance().notifyOnline(this);
            } else if (oldIsOnline && !newIsOnline) {
                DeviceStateManager.getInstance().notifyOffline(this);
            }
        }

    }

    public boolean isOnline() {
        return nearState == 1 || remoteState == 1;
    }

    public boolean isNear() {
        return nearState == 1;
    }

    public boolean isRemoteOnline() {
        return remoteState == 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

}
