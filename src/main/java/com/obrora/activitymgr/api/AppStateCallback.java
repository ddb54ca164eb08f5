/*
 * Listener with two hooks, each given an Activity: one for foreground and one for background.
 */
package com.obrora.activitymgr.api;

import android.app.Activity;

public interface AppStateCallback {
    public void onForground(Activity activity);

    public void onBackground(Activity activity);
}
