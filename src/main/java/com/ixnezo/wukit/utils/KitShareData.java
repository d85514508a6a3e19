package com.ixnezo.wukit.utils;

import com.ixnezo.wukit.support_devs.BaseTypeHelper;
import com.ixnezo.wukit.user.KitUserManager;

/**
 * What the parts of the kit share: its users, the device types in use, the app's auth code.
 */
public class KitShareData {
    public static KitUserManager userManager = KitUserManager.getInstance();
    public static BaseTypeHelper devTypeHelper;
    public static String sAuthCode;
}
