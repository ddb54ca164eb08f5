/*
 * Runs a subclass's run() on a pooled worker thread while a WaitCircleProgressDialog is shown.
 * Then, on the UI thread, it closes that dialog by its waitId and calls the onUiThreadCallback
 * hook.
 */
package com.obrora.commonbase.viewhelper;

import android.app.Activity;

import com.obrora.commonbase.WaitCircleProgressDialog;
import com.obrora.modbase.ModelHander;
import com.obrora.modbase.utils.ThreadPollUtils;

public abstract class AsynWrapViewHelper implements Runnable {
    Activity baseActivity;
    long waitId;

    public AsynWrapViewHelper(Activity baseActivity, String info)
    {
        this.baseActivity = baseActivity;
        waitId = WaitCircleProgressDialog.showProgressDialogEx(baseActivity, info);
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                AsynWrapViewHelper.this.run();
                dismissWait();
            }
        });
    }

    /**
     * Shows nothing and starts nothing; the caller must later call show(info) to run the task.
     */
    public AsynWrapViewHelper(Activity baseActivity, boolean isNotRunInThread)
    {
        this.baseActivity = baseActivity;
    }

    public void show(String info)
    {
        // An exception from showing the dialog or submitting the task is caught and ignored, and
        // onUiThreadCallback is then never called.
        try {
            waitId = WaitCircleProgressDialog.showProgressDialogEx(baseActivity, info);
            ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
                @Override
                public void run() {
                    AsynWrapViewHelper.this.run();
                    dismissWait();
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    public void dismissWait()
    {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog closes before the hook runs, so an override of onUiThreadCallback
                // finds it already gone.
                WaitCircleProgressDialog.dismissEx(waitId);
                onUiThreadCallback();
            }
        });
    }

    public void onUiThreadCallback()
    {

    }

    public final void runOnUiThread(Runnable runnable)
    {
        ModelHander.runOnUiThread(runnable);
    }
}
