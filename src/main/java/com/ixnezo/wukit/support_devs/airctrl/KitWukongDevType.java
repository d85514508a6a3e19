package com.ixnezo.wukit.support_devs.airctrl;

import com.ixnezo.wukit.support_devs.BaseTypeHelper;

/**
 * Device type of the air-conditioner companion (sub type 16).
 */
public class KitWukongDevType extends BaseTypeHelper.BaseDevType {
    public KitWukongDevType(int[] st, int[][] ext) {
        super(st, ext);
    }
}
