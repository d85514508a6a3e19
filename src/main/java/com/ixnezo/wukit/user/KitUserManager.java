/*
 * Keeps the kit's single list of users and finds devices in it: findWifiDev scans every user's
 * devs for a handle, and findRfSlave asks each RfgwDev gateway among them for the slave.
 * getInstance creates the one instance lazily.
 */
package com.ixnezo.wukit.user;

import com.ixnezo.wukit.dev.BaseRfDev;
import com.ixnezo.wukit.dev.BaseWifiDev;
import com.ixnezo.wukit.support_devs.rfgw.RfgwDev;

import java.util.ArrayList;

/**
 * The kit's users; finds a device by its handle among all their devices.
 */
public class KitUserManager {
    private static KitUserManager _instance;
    private final ArrayList<KitUser> users = new ArrayList<KitUser>();

    public static synchronized KitUserManager getInstance() {
        if (_instance == null)
            _instance = new KitUserManager();
        return _instance;
    }

    /**
     * Returns the live list itself, so callers' changes show in every later lookup.
     */
    public ArrayList<KitUser> getAllDev() {
        return users;
    }

    public BaseWifiDev findWifiDev(int handle) {
        for (KitUser usr : users) {
            for (BaseWifiDev dev : usr.devs) {
                // The first match in user then device order wins if a handle appears twice.
                if (dev.getHandle() == handle)
                    return dev;
            }
        }
        return null;
    }

    // RF slaves are found under the gateways that hold them
    public BaseRfDev findRfSlave(int handle) {
        for (KitUser usr : users) {
            for (BaseWifiDev dev : usr.devs) {
                if (dev instanceof RfgwDev) {
                    BaseRfDev slave = ((RfgwDev) dev).findSlave(handle);
                    if (slave != null)
                        return slave;
                }
            }
        }
        return null;
    }
}
