package com.ixdelor.ismartandroid2.model;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.RoomManagerImp;

import java.util.List;

/**
 * A stored room: boxId is the id of the gateway device of the room.
 */
public class Room extends RoomInfo {
    private int boxId;
    private int orders = -1;

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    /** The devices of this room whose rctype is the given one. */
    public List<Device> getDeviceByType(Context context, String rctype) {
        return RoomManagerImp.getInstance(context).getDeviceByTypeAtRoom(rctype, getId());
    }

    public List<Device> getAllDevice(Context context) {
        return RoomManagerImp.getInstance(context).getDeviceAtRoom(getId());
    }

    /** The gateway of this room, or null. */
    public GatewayInfo getGateway(Context context) {
        return RoomManagerImp.getInstance(context).getGateway(boxId);
    }
}
