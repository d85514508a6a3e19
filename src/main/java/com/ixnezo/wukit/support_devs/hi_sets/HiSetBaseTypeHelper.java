package com.ixnezo.wukit.support_devs.hi_sets;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.support_devs.BaseTypeHelper;
import com.ixnezo.wukit.support_devs.KitBaseRfDevType;

/**
 * Type helper of the hi_sets kit: builds the RF slaves of a gateway by their type.
 */
public class HiSetBaseTypeHelper extends BaseTypeHelper {

    /**
     * A slave of a registered RF type is built by that type; one of an unknown ext type as a
     * plain RF slave; anything else gives null.
     */
    public BaseRfDev generateRfDev(int userId, int handle, int sub_type, int ext_type) {
        BaseDevType type = findDevType(sub_type, ext_type);
        if (type instanceof KitBaseRfDevType)
            return ((KitBaseRfDevType) type).generateRfSlave(userId, handle);
        if (type == null && isUnkownType(sub_type, ext_type))
            return new KitBaseRfDevType(new int[] {sub_type}, new int[][] {{ext_type}}).generateRfSlave(userId, handle);
        return null;
    }
}
