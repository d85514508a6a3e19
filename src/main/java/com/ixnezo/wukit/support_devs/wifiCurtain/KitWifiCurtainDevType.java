package com.ixnezo.wukit.support_devs.wifiCurtain;

import com.ixnezo.wukit.support_devs.BaseTypeHelper;

/**
 * Device type of the Wi-Fi curtain motor.
 */
public class KitWifiCurtainDevType extends BaseTypeHelper.BaseDevType {
    public KitWifiCurtainDevType(int[] st, int[][] ext) {
        super(st, ext);
    }
}
