/*
 * Returns the package name of the app that the context belongs to.
 */
package com.obrora.modbase.utils;

import android.content.Context;

public class AppUtils {
    /**
     * 当前app的包名
     */
    public static String getPkgName(Context context) {
        return context.getPackageName();
    }
}
