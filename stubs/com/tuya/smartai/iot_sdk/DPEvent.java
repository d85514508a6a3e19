// Stand-in for com.tuya.smartai.iot_sdk.DPEvent of a vendor IoT cloud SDK (not served on a registry):
// one data point, as the callers build it: id, type (0 boolean, 1 number, 2 text, 3 enum number),
// value and a time stamp.
package com.tuya.smartai.iot_sdk;

public class DPEvent {

    public final int id;
    public final byte type;
    public final Object value;
    public final int timestamp;

    public DPEvent(int id, byte type, Object value, int timestamp) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "DPEvent{id=" + id + ", type=" + type + ", value=" + value + ", timestamp=" + timestamp + "}";
    }
}
