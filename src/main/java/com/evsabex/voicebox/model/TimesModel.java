package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/**
 * Times table row (an open/close time of a device); field names are the column names.
 */
public class TimesModel extends BaseModel {
    private int id;
    private String devMac;
    private String timeOpen;
    private String timeClose;
    private int orders;

    public void setId(int id) {
        this.id = id;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setTimeOpen(String timeOpen) {
        this.timeOpen = timeOpen;
    }

    public void setTimeClose(String timeClose) {
        this.timeClose = timeClose;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
