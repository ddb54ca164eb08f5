/*
 * Shows a wait dialog and then calls the subclass's run() directly on the constructing thread. The
 * subclass must call dismissWait itself, which posts the closing of that dialog, by waitId, to the
 * UI thread.
 */
package com.obrora.commonbase.viewhelper;

import com.obrora.commonbase.WaitCircleProgressDialog;
import com.obrora.modbase.BaseActivity;

public abstract class WaitTaskWrap implements Runnable {
    BaseActivity baseActivity;
    long waitId;

    public WaitTaskWrap(BaseActivity baseActivity, String info) {
        this.baseActivity = baseActivity;
        waitId = WaitCircleProgressDialog.showProgressDialogEx(baseActivity, info);
        run();
    }

    public void dismissWait() {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitCircleProgressDialog.dismissEx(waitId);
            }
        });
    }
}
