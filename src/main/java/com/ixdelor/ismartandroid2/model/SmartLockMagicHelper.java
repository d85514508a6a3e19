/*
 * Plain holder of a long id, a lock device's int id and an enable value; the devices it switches
 * are SmartLockMagicHelperItem rows that point back at the long id.
 */
package com.ixdelor.ismartandroid2.model;

/**
 * Actions run when a smart lock opens.
 */
public class SmartLockMagicHelper extends BaseModel {
    private long id;
    private int SMARTLOCKId;
    private int enable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSMARTLOCKId() {
        return SMARTLOCKId;
    }

    public void setSMARTLOCKId(int SMARTLOCKId) {
        this.SMARTLOCKId = SMARTLOCKId;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
