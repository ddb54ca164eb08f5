/*
 * Three-way outcome callback for a permission request: cancelled, granted or denied.
 */
package com.obrora.activitymgr.api;

public interface PermissionLisenter {
    public void cancel();

    public void onGranted();

    public void onDenied();
}
