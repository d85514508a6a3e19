/*
 * Orders parameter keys for signing with String.compareTo, which compares UTF-16 code units, so
 * platform sorts before productId and any uppercase letter sorts before any lowercase one.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Comparator;

class ParamKeyComparator implements Comparator {

    final SignedRequest owner;

    ParamKeyComparator(SignedRequest owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareKeys((String) object1, (String) object2);
    }


    public int compareKeys(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
