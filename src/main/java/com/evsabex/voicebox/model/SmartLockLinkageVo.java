/*
 * Bundles the data for one smart-lock linkage: the lock's MAC string, a user name, a helper object
 * and a list of helper items, each held by reference and returned as stored. The class implements
 * Serializable, but Java serialization of an instance succeeds only when the helper and item
 * objects it references are themselves serializable or null.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;

import java.io.Serializable;
import java.util.List;

public class SmartLockLinkageVo implements Serializable{
    private String lockMac;
    private String userName;
    private SmartLockMagicHelper smartLockMagicHelper;
    private List<SmartLockMagicHelperItem> smartLockMagicHelperItems;

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setSmartLockMagicHelper(SmartLockMagicHelper smartLockMagicHelper) {
        this.smartLockMagicHelper = smartLockMagicHelper;
    }

    public SmartLockMagicHelper getSmartLockMagicHelper() {
        return smartLockMagicHelper;
    }

    public void setSmartLockMagicHelperItems(List<SmartLockMagicHelperItem> smartLockMagicHelperItems) {
        this.smartLockMagicHelperItems = smartLockMagicHelperItems;
    }

    public List<SmartLockMagicHelperItem> getSmartLockMagicHelperItems() {
        return smartLockMagicHelperItems;
    }
}
