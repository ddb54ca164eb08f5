/*
 * Debug helper that looks up an activity's manifest entry in this package and logs its task
 * affinity.
 */
package com.obrora.commonbase;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.obrora.modbase.BaseLog;

public class ActivityUtils {
    static final String TAG = ActivityUtils.class.getSimpleName();
    public static final void printActivityInfo(Context context, Class activity) {
        try {
            // If the class is not declared as an activity of the context's package,
            // NameNotFoundException is caught and only its stack trace is printed, so callers
            // never see a failure.
            ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context, activity), PackageManager.MATCH_DEFAULT_ONLY);
            BaseLog.de(TAG, "activity = " + activity.getSimpleName() + "taskAffinity = " + info.taskAffinity);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
