/*
 * Links one device to a SmartLockMagicHelper: smartLockMagicHelperId holds the helper's long id
 * and deviceId an int device id, and the accessors neither check nor convert them.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * A device switched when a smart lock opens.
 */
public class SmartLockMagicHelperItem extends BaseModel {
    private long id;
    private long smartLockMagicHelperId;
    /**
     * An int, while the helper's own id is a long.
     */
    private int deviceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSmartLockMagicHelperId() {
        return smartLockMagicHelperId;
    }

    public void setSmartLockMagicHelperId(long smartLockMagicHelperId) {
        this.smartLockMagicHelperId = smartLockMagicHelperId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
