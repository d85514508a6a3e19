/*
 * Infrared remote of type 62240 with a key table that maps a key code to its position.
 */
package com.ixdelor.ismartandroid2.device;

public class DVD extends IRemoteBase{

    public int[] keyValuePosition = {0x67, 0x66, 0x68, 0x6A, 0x69, 0x63, 0x65, 0x7F, 0x76, 0x7E, 0x7C, 0x79, 0x7D, 0x7A, 0x75, 0x7B, 0x78, 0x6F, 0x73};

    public DVD(String devMac, String devName) {
        super(62240, 0, devMac, devName);
    }

    /**
     * Returns the table index of the code, e.g. 0x69 gives 4; an unknown code gives 0, the same as
     * 0x67.
     */
    protected int getKeyPosition(int paramInt){
        for (int i = 0; i < keyValuePosition.length; i++) {
            if (paramInt == keyValuePosition[i])
                return i;
        }
        return 0;
    }

}
