/*
 * Contract for requesting a start permission through an activity, and for launching an activity
 * from a config with failures reported by code.
 */
package com.obrora.activitymgr.api;

import android.app.Activity;

public interface BgStart {
    public void requestStartPermisstion(Activity activity, PermissionLisenter listener);

    public void startActivity(BgStartConfig bgStartConfig, IActivityStartListener iActivityStartListener);
}
