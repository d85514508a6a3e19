package com.ixnezo.wukit.support_devs.hi_sets;

import com.ixnezo.wukit.kits.BaseKit;
import com.ixnezo.wukit.utils.KitShareData;

/**
 * Base of the hi_sets kit: it puts the hi_sets device types in use.
 */
public abstract class HiSetBaseKit extends BaseKit {
    protected HiSetBaseKit() {
        KitShareData.devTypeHelper = KitHiSetsTypeHelper.getInstance();
    }
}
