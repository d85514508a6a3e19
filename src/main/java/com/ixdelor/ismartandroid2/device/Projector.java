/*
 * Maps projector function codes to key positions for the IRemoteBase parent by looking each code
 * up in a fixed table.
 */
package com.ixdelor.ismartandroid2.device;

public class Projector extends IRemoteBase {
    public Projector(String subnetId, String deviceId) {
        super(0xF920, 0, subnetId, deviceId);
    }

    /**
     * A code's index in this array is its key position; the scan stops at the first match, so
     * every 999 entry resolves to index 15.
     */
    public int[] keyValuePosition = {0x63, 0x64, 0x84, 0x85, 0x86, 0x80, 0x81, 0x83, 0x82, 0x6F, 0x68, 0x66, 0x67, 0x69, 0x6a, 999, 0x6c, 0x6b, 0x65, 999, 999, 999};

    @Override
    protected int getKeyPosition(int func) {
        int i = 0;
        for (i = 0; i < keyValuePosition.length; i++) {
            if (func == keyValuePosition[i]) {
                break;
            }
        }
        // unknown keys map to position 0
        return i < keyValuePosition.length ? i : 0;
    }
}
