package com.ixnezo.wukit.support_devs.kxm;

import com.ixnezo.wukit.support_devs.BaseTypeHelper;

/**
 * Device type of the central air-conditioning thermostat.
 */
public class KitKxmThermDevType extends BaseTypeHelper.BaseDevType {
    public KitKxmThermDevType(int[] st, int[][] ext) {
        super(st, ext);
    }
}
