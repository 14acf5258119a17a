/*
 * Reads this app's own version code and version name from PackageManager. A failed lookup becomes
 * 0 or an empty string instead of an exception.
 */
package com.solrera.biaoqu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类: the installed app's own version, as PackageManager reports it.
 */
public class AppUtils {

    /**
     * versionCode of this app; 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An unreadable package gives 0 here rather than throwing.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of this app, e.g. "1.0"; "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no optional sections. The checked NameNotFoundException becomes
            // null, which both getters turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
