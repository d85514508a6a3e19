package com.ixnezo.wukit.support_devs;

import java.util.ArrayList;

/**
 * The device types a kit supports, each known by its sub types and, per sub type, its ext types.
 */
public class BaseTypeHelper {
    public ArrayList<BaseDevType> supportDevType = new ArrayList<BaseDevType>();

    /**
     * One device type: sub type st[i] goes with the ext types ext[i].
     */
    public static class BaseDevType {
        protected int[] st;
        protected int[][] ext;

        public BaseDevType(int[] st, int[][] ext) {
            this.st = st;
            this.ext = ext;
        }

        public boolean hasSubType(int sub_type) {
            for (int s : st) {
                if (s == sub_type)
                    return true;
            }
            return false;
        }

        public boolean isType(int sub_type, int ext_type) {
            for (int i = 0; i < st.length && i < ext.length; i++) {
                if (st[i] != sub_type)
                    continue;
                for (int e : ext[i]) {
                    if (e == ext_type)
                        return true;
                }
            }
            return false;
        }
    }

    // the first registered type of this sub and ext type, or null
    public BaseDevType findDevType(int sub_type, int ext_type) {
        for (BaseDevType type : supportDevType) {
            if (type.isType(sub_type, ext_type))
                return type;
        }
        return null;
    }

    public boolean isSupportType(int sub_type, int ext_type) {
        return findDevType(sub_type, ext_type) != null;
    }

    /**
     * A sub type the kit knows with an ext type it does not know (e.g. a newer RF slave of a
     * known gateway kind).
     */
    public boolean isUnkownType(int sub_type, int ext_type) {
        if (isSupportType(sub_type, ext_type))
            return false;
        for (BaseDevType type : supportDevType) {
            if (type.hasSubType(sub_type))
                return true;
        }
        return false;
    }
}
