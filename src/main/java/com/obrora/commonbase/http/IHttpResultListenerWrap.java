/*
 * Forwards IHttpResultListener events through ModelHander.runOnUiThread, so a result produced on a
 * worker thread reaches the wrapped listener on the UI thread.
 */
package com.obrora.commonbase.http;

import com.obrora.modbase.CommonError;
import com.obrora.modbase.ModelHander;

public class IHttpResultListenerWrap<T> {
    IHttpResultListener<T> listener;

    public IHttpResultListenerWrap(IHttpResultListener<T> listener)
    {
        this.listener = listener;
    }

    public void onSuccess(T t) {
        ModelHander.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(t);
            }
        });
    }


    public void onError(CommonError commonError) {
        ModelHander.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(commonError);
            }
        });

    }
}
