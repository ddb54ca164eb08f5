/*
 * Failure callback that takes an int error code; the ASE_ constants name the codes 1 to 4.
 */
package com.obrora.activitymgr.api;

public interface IActivityStartListener {
    public static final int ASE_INVALIDE_PARAMS = 1;
    public static final int ASE_NOPERMISSION_SHOWUIBG = 2;
    public static final int ASE_TIMEOUT = 3;
    public static final int ASE_NOPERMISSION_FLOATVIEW = 4;
    public abstract void onActivityStartFailed(int errcode);
}
