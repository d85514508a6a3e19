/*
 * Row of the IR brand cache table, holding a code id, display name, language, iremoteType and
 * device type.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * IRCodesBrandCache table row (a cached IR brand); field names are the column names.
 */
public class IRCodesBrandCacheModel extends BaseModel {
    /**
     * CodeID, DisplayName and DeviceType start with a capital while language and iremoteType do
     * not; because fields name the columns, renaming one also changes its column.
     */
    private int CodeID;
    private String DisplayName;
    private String language;
    private String iremoteType;
    private String DeviceType;

    /**
     * Accessors use bean-style names, so getCodeID pairs with the CodeID field.
     */
    public int getCodeID() {
        return CodeID;
    }

    public void setCodeID(int CodeID) {
        this.CodeID = CodeID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIremoteType() {
        return iremoteType;
    }

    public void setIremoteType(String iremoteType) {
        this.iremoteType = iremoteType;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }
}
