/*
 * Reads this app's debuggable flag and its version name and code; the version fields come from one
 * PackageManager lookup of its own package, which yields null on failure.
 */
package com.obrora.modbase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Build and version information of this app.
 */
public class ApplicationUtils {
    /**
     * 是否为debug包(android:debuggable)
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Null when the package info cannot be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Uses the int versionCode field of PackageInfo.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests no extra sections such as activities or signatures, only the basic
            // fields read here.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
