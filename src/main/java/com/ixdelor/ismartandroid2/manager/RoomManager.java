/*
 * Gives the voice box read access to rooms and devices by passing each call to RoomManagerImp.
 * getDeviceByType is the only method that does its own work, filtering the full device list.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * The room and device queries of the voice box, answered from RoomManagerImp.
 */
public class RoomManager {
    private final RoomManagerImp imp;

    private RoomManager(RoomManagerImp imp) {
        this.imp = imp;
    }

    /**
     * Returns a new wrapper on each call; the state lives in the RoomManagerImp it holds.
     */
    public static RoomManager getInstance(Context context) {
        return new RoomManager(RoomManagerImp.getInstance(context));
    }

    public List<Room> getRooms() {
        return imp.getAllRoomSortByOrder();
    }

    public Room getRoomById(int id) {
        return imp.getRoomById(id);
    }

    /**
     * Any exception from the reload reaches the caller.
     */
    public void reInitData() throws Exception {
        imp.reInitData();
    }

    public Device searchDevice(int deviceId) {
        return imp.getDeviceById(deviceId);
    }

    public Device searchDevice(String mac) {
        return imp.getDeviceByMac(mac);
    }

    public Device searchGatewayByDeviceId(int deviceId) {
        return imp.searchGatewayByDeviceId(deviceId);
    }

    public List<Device> getAllDevices() {
        return imp.getAllDevice();
    }

    /** Devices of every room whose rctype is the given one. */
    public List<Device> getDeviceByType(String rctype) {
        // A null rctype returns an empty list. Matching is exact and case-sensitive, devices with
        // a null rctype never match, and the result keeps the order of getAllDevice.
        List<Device> list = new ArrayList<Device>();
        for (Device d : imp.getAllDevice()) {
            if (rctype != null && rctype.equals(d.getRctype())) {
                list.add(d);
            }
        }
        return list;
    }
}
