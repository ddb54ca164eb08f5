/*
 * Single hook that shows something on an activity and reports the outcome through
 * PermissionLisenter.
 */
package com.obrora.activitymgr.api;

import android.app.Activity;

public interface ShowSource {
    public void show(Activity activity, PermissionLisenter permissionLisenter);
}
