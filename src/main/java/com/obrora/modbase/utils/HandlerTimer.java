/*
 * Calls onTimer repeatedly at a fixed gap: handleMessage re-posts message 100 to itself after each
 * tick, so callbacks run on the Handler's Looper thread. startTimer installs the listener and
 * starts the chain. stop only clears isStart; the next tick then drops the listener and ends the
 * chain without calling it.
 */
package com.obrora.modbase.utils;

import android.os.Handler;
import android.os.Message;

public class HandlerTimer {


    long timeGapMs = 1000;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs HandlerTimer.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                if (!isStart) {
                    listener = null;
                    return;
                }
                listener.onTimer();
                // The next tick is queued only after onTimer returns, so each gap is measured from
                // the end of the callback.
                timerHandler.sendEmptyMessageDelayed(100, timeGapMs);
            }
        }
    };

    boolean isStart = true;
    OnTimer listener = null;

    public HandlerTimer(long gapMs) {
        this.timeGapMs = gapMs;
    }

    /**
     * A tick still queued from an earlier start is dropped, so only one message chain runs.
     */
    public void startTimer(OnTimer listener) {
        isStart = true;
        this.listener = listener;
        timerHandler.removeMessages(100);
        timerHandler.sendEmptyMessageDelayed(100, timeGapMs);
    }

    public void stop( ) {
        isStart = false;
    }

    public interface OnTimer {
        void onTimer();
    }
}
