/*
 * Runs a subclass's run() on a pooled worker thread behind an OEProgressDialog, while a
 * HandlerTimer repeatedly asks the subclass for progress through getProgress and pushes it into
 * the dialog. When run() returns, dismissDialog stops the timer and closes the dialog on the UI
 * thread.
 */
package com.obrora.commonbase.viewhelper;

import android.app.Activity;
import android.util.Pair;

import com.obrora.commonbase.dialog.OEProgressDialog;
import com.obrora.modbase.utils.HandlerTimer;
import com.obrora.modbase.utils.ThreadPollUtils;

public abstract class AsynProgressWrapViewHelper implements Runnable, HandlerTimer.OnTimer {
    Activity baseActivity;
    public OEProgressDialog oeProgressDialog;
    HandlerTimer handlerTimer;
    public AsynProgressWrapViewHelper(Activity baseActivity, String info)
    {
        this.baseActivity = baseActivity;
        oeProgressDialog = new OEProgressDialog(baseActivity,info);
        oeProgressDialog.show();
        // The task starts inside this constructor, before any subclass constructor body runs, so
        // run() and getProgress must not depend on fields the subclass sets there.
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                AsynProgressWrapViewHelper.this.run();
                dismissDialog();
            }
        });
        handlerTimer = new HandlerTimer(500);
        handlerTimer.startTimer(this);
    }

    public void dismissDialog()
    {
        // Called from the worker thread, so the dismiss is posted to the UI thread, where the
        // progress polling stops too.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlerTimer.stop();
                try {
                    oeProgressDialog.dismiss();
                }
                catch (Exception e)
                {

                }
            }
        });
    }

    @Override
    public void onTimer() {
        // A null pair skips this tick, so a subclass can return null until it has progress to
        // show.
        Pair<Integer, Integer> progressPair = getProgress();
        if(progressPair != null)
        {
            oeProgressDialog.updateProgress(progressPair.first, progressPair.second);
        }
    }

    public abstract Pair<Integer, Integer> getProgress();
}
