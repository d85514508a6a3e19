package com.ixnezo.wukit.user;

import com.ixnezo.wukit.dev.BaseWifiDev;

import java.util.ArrayList;

/**
 * A user of the kit with his devices.
 */
public class KitUser {
    public ArrayList<BaseWifiDev> devs = new ArrayList<BaseWifiDev>();
}
