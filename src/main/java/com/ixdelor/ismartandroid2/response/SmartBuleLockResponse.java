/*
 * Wraps a Bluetooth lock reply packet. For a nonzero func it decodes the payload with parseData
 * and then stores the signal. A func of 0 keeps only what the Status constructor set. Exceptions
 * are printed and otherwise ignored.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 蓝牙门锁回调
 */
public class SmartBuleLockResponse extends Status {
    /**
     * battery, nbrssi, lastTime and nbPacketId are filled only through their setters, never from
     * the packet here.
     */
    private int battery;
    private int nbrssi;
    private String lastTime;
    private int nbPacketId;

    public SmartBuleLockResponse(Packet packet) {
        super(packet);
        if (packet == null)
            return;
        try {
            if (packet.getFunc() == 0) {
                GLog.d("CallbackManager", "SmartBuleLockResponse 回调失败函数 seq:" + seq);


            } else {
                GLog.d("CallbackManager", "SmartBuleLockResponse回调成功函数 seq:" + seq);
                parseData(packet.getData());
                setSignal(packet.getSignal());

            }
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    private void parseData(byte[] data) {
        // Overwrites the inherited func with payload byte 1. Byte 2 equal to 1 gives status 3 and
        // any other value gives status 6. A payload under 3 bytes throws into the constructor's
        // catch.
        func = data[1];
        status = data[2] == 1 ? 3 : 6;

        switch (func) {

        }


    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getNbrssi() {
        return nbrssi;
    }

    public void setNbrssi(int nbrssi) {
        this.nbrssi = nbrssi;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getNbPacketId() {
        return nbPacketId;
    }

    public void setNbPacketId(int nbPacketId) {
        this.nbPacketId = nbPacketId;
    }
}
