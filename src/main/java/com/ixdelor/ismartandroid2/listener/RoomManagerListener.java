package com.ixdelor.ismartandroid2.listener;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;

/**
 * Told of every change RoomManagerImp makes to rooms and devices.
 */
public interface RoomManagerListener {
    void didAddRoom(Room room);

    void didUpdateRoom(Room room);

    void didRemoveRoom(Room room);

    void didAddRoomDevice(Room room, Device device);

    void didUpdateDevice(Room room, Device device);

    void didRemoveDevice(Room room, Device device);
}
