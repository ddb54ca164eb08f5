package com.obrora.modbase.utils;

import com.obrora.modbase.BaseLog;

/**
 * Error log with a fixed tag, through BaseLog.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        // Every message shares the tag "LogUtils", so put the context into msg.
        BaseLog.e(TAG, msg);
    }
}
