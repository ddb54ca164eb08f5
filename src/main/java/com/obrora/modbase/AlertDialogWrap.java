/*
 * Inflates a layout into an AlertDialog and lets a callback set up the content view before the
 * dialog is shown. Clicks on any view that has this object as its listener go back to the same
 * callback, together with this wrapper.
 */
package com.obrora.modbase;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class AlertDialogWrap implements View.OnClickListener {
    public AlertDialog dialog;
    IAlertDialogConfigCallback callback;

    @Override
    public void onClick(View v) {
        this.callback.onViewClick(this,v);
    }

    public interface IAlertDialogConfigCallback {

        void initView(AlertDialogWrap alertDialogWrap, View contentView);

        void onViewClick(AlertDialogWrap alertDialogWrap, View clickView);
    }

    public AlertDialogWrap(Context context, int layoutId, IAlertDialogConfigCallback callback) {
        this.callback = callback;
        View setListDialogContentView = View.inflate(context, layoutId, null);
        dialog = new AlertDialog.Builder(context)
                .setView(setListDialogContentView)
                .create();

        // initView runs before show, so views are set up before the dialog appears.
        callback.initView(this,setListDialogContentView);
        dialog.show();
    }


    public void dimiss(){
        dialog.dismiss();
    }
}
