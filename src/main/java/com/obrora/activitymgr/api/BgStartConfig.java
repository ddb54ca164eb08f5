/*
 * Mutable holder for the context, intent and class name passed to BgStart.startActivity.
 */
package com.obrora.activitymgr.api;

import android.content.Context;
import android.content.Intent;

public class BgStartConfig {
    public Context context;
    public Intent intent;
    public String className;
    public boolean canMoveToFront = false;

    public BgStartConfig(Context context,Intent intent,String className){
        this.context = context;
        this.intent = intent;
        this.className = className;
    }
    /**
     * Returns this, so the flag can be chained right after the constructor; otherwise
     * canMoveToFront stays false.
     */
    public BgStartConfig setCanMoveToFront(boolean canMoveToFront) {
        this.canMoveToFront = canMoveToFront;
        return this;
    }
}
