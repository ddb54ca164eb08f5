/*
 * Finds a process's name by pid among the running processes the activity manager reports.
 */
package com.obrora.modbase.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process helpers.
 */
public class ProcessUtils {
    /**
     * 根据pid获取进程名，找不到时返回null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // The list can be null, so it is checked before the loop.
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            // The first entry with a matching pid wins; with no match the loop falls through to
            // null.
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
