/*
 * Tracks how many activities are between started and stopped, and calls the two hooks when that
 * count leaves zero or returns to it. Both hooks are empty here, so a subclass overrides them to
 * act on foreground and background changes.
 */
package com.obrora.activitymgr;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obrora.activitymgr.api.AppStateCallback;

/**
 * Application root: counts started activities and reports the app going to the foreground
 * (0 -> 1) or to the background (1 -> 0) through AppStateCallback.
 */
public class StartApplication extends Application implements AppStateCallback {
    // 由子类(BaseApplication)在主进程赋值
    protected static Application instance;
    /**
     * Activities started and not yet stopped; only the lifecycle callbacks registered in onCreate
     * change it.
     */
    private int startedActivityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                // Moving between two activities starts the new one before the old one stops, so
                // the count goes 1, 2, 1 and no background and foreground pair is reported for the
                // switch.
                if (startedActivityCount == 1) {
                    onForground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    onBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onForground(Activity activity) {
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
