/*
 * Callback contract for reacting when an activity moves to the foreground or the background.
 */
package com.obrora.modbase.activitymgr;

import android.app.Activity;

public interface AppStateCallback {
    void onForground(Activity activity);
    void onBackground(Activity activity);
}
