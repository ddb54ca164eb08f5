/*
 * Base for network detectors: subclasses implement isConnected, and the listener set through
 * setListener is protected so that subclasses can report availability changes through
 * onConnectionChange.
 */
package com.obrora.commonbase.network;

public abstract class BaseNetWorkDetector {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    public abstract boolean isConnected();

    protected INetWorkListener listener;

    public void setListener(INetWorkListener listener){
        this.listener = listener;
    }

    public  interface INetWorkListener{
        void onConnectionChange(boolean available);
    }
}
