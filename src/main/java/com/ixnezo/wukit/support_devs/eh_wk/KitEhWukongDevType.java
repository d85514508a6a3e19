package com.ixnezo.wukit.support_devs.eh_wk;

import com.ixnezo.wukit.support_devs.BaseTypeHelper;

/**
 * Device type of the air-conditioner companion, ext type 7.
 */
public class KitEhWukongDevType extends BaseTypeHelper.BaseDevType {
    public KitEhWukongDevType(int[] st, int[][] ext) {
        super(st, ext);
    }
}
