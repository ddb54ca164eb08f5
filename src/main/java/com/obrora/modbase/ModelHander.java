package com.obrora.modbase;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread. The runnable is always posted, never run on the calling
 * thread, even when called from the UI thread.
 */
public class ModelHander {
    /**
     * Bound to the main looper when the class loads, so calls from any thread reach the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        // The delay counts from this call; the runnable still runs on the UI thread.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
