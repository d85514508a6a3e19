/*
 * An IR remote variant that turns key codes into positions by their index in keyValuePosition.
 */
package com.ixdelor.ismartandroid2.device;

public class TVBOX extends IRemoteBase {

    public int[] keyValuePosition = new int[] { 0x63, 0xC9, 0xCA, 0xCB, 0xCC,
            0xCD, 0xCE, 0xCF, 0xD0, 0xD1, 0x71, 0xC8, 0x73, 0x66, 0x67, 0x68,
            0x69, 0x6A, 0x6C, 0x63, 0x6E, 0x6D, 0x6F };

    public TVBOX(String addr, String name) {
        super(0xf420, 0x00, addr, name);
    }

    @Override
    protected int getKeyPosition(int key) {
        for (int i = 0; i < keyValuePosition.length; i++) {
            if (key == keyValuePosition[i]) {
                return i;
            }
        }
        return 0;
    }

}
