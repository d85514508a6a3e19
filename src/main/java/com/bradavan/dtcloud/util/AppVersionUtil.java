/*
 * Looks up the running package by its own name with no flags. Every exception is caught, so
 * callers never have to handle one.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersionUtil {

    /**
     * 应用的 versionCode，取不到时为 0
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
