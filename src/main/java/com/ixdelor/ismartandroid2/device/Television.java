/*
 * Maps a remote key code to its slot in the IRemoteBase key layout, where a code's position in
 * keyValuePosition is its slot index.
 */
package com.ixdelor.ismartandroid2.device;

public class Television extends IRemoteBase {


    /**
     * 电视按键顺序
     */
    public int[] keyValuePosition = new int[]{
            107, 110, 111, 109, 108, 100,
            101, 201, 202, 203,
            204, 205, 206, 207,
            208, 209, 210, 200, 211,
            115, 104, 102, 103, 105,
            106
    };

    public Television(String addr, String deviceName) {
        super(61728, 0, addr, deviceName);
    }

    @Override
    protected int getKeyPosition(int key) {
        // Key 116 is not in the table and gets slot 100. A key found in the table returns its
        // index, so 102 gives 21. Unknown keys fall to 0, the same slot as 107.
        if (key == 116) {
            return 100;
        } else {
            for (int i = 0; i < keyValuePosition.length; i++) {
                if (key == keyValuePosition[i]) {
                    return i;
                }
            }
        }
        return 0;
    }
}
