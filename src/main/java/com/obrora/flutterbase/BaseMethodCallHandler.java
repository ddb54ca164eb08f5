/*
 * Base for Flutter MethodChannel handlers: each one keeps the MethodCallHandlerMgr it was built
 * with, gets its channel later through setMethodChannel, and reaches the hosting activity through
 * the manager singleton.
 */
package com.obrora.flutterbase;

import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

/**
 * 所有MethodChannel的回调接口
 */

public abstract class BaseMethodCallHandler implements MethodChannel.MethodCallHandler {
    public MethodCallHandlerMgr methodCallHandlerMgr;
    protected String TAG = getClass().getSimpleName();
    protected MethodChannel methodChannel;

    public BaseMethodCallHandler(MethodCallHandlerMgr methodCallHandlerMgr) {
        this.methodCallHandlerMgr = methodCallHandlerMgr;

    }

    public MethodChannel getMethodChannel() {
        return methodChannel;
    }

    public void setMethodChannel(MethodChannel methodChannel) {
        this.methodChannel = methodChannel;
    }

    /**
     * Reads the activity from MethodCallHandlerMgr.getInstance(), not from the
     * methodCallHandlerMgr field set in the constructor.
     */
    public MethodCallHandlerMgr.IFlutterActivity getBaseFlutterActivity() {
        MethodCallHandlerMgr methodCallHandlerMgr = MethodCallHandlerMgr.getInstance();
        return methodCallHandlerMgr.getFlutterActivity();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
