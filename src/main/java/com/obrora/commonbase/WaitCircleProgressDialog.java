/*
 * Shows a modal, non-cancellable circular progress dialog with an optional tip, in two ways.
 * showProgressDialog and dismiss share one static dialog slot. showProgressDialogEx returns an id
 * from NamedMgr and stores the dialog in a map, and only dismissEx with that id closes it.
 */
package com.obrora.commonbase;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrora.modbase.ModelHander;

import java.util.HashMap;

public class WaitCircleProgressDialog {

    static final String TAG = "WaitCircleProgressDialog";
    /**
     * Holds only the dialog from the latest showProgressDialog call, and dismiss acts on that one.
     */
    private static AlertDialog mAlertDialog;

    /**
     * Maps ids returned by showProgressDialogEx to their dialogs; dismissEx removes entries.
     */
    static HashMap<Long, AlertDialog> showingDialogs = new HashMap<>();

    /**
     * Builds and shows on the calling thread, unlike dismiss, which posts to the UI thread.
     */
    public static void showProgressDialog(final Context context, final String tipString) {
        mAlertDialog = new AlertDialog.Builder(context,
                R.style.CustomCircleProgressDialog).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_circle_progress, null);
        // Zero spacing on all sides so the inflated layout fills the dialog.
        mAlertDialog.setView(dialogView, 0, 0, 0, 0);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        TextView tvTip = dialogView.findViewById(R.id.tvTip);
        // A null or empty tip hides the text view, leaving just the spinner.
        if (TextUtils.isEmpty(tipString)) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setText(tipString);
        }
        mAlertDialog.show();
    }

    public static void dismiss() {
        // Posted to the UI thread so callers may use any thread. Any exception while dismissing is
        // swallowed, and the slot is cleared only when a showing dialog is dismissed.
        ModelHander.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static long showProgressDialogEx(final Context context, final String tipString) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context,
                    R.style.CustomCircleProgressDialog).create();
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_circle_progress, null);
            alertDialog.setView(dialogView, 0, 0, 0, 0);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            TextView tvTip = dialogView.findViewById(R.id.tvTip);
            if (TextUtils.isEmpty(tipString)) {
                tvTip.setVisibility(View.GONE);
            } else {
                tvTip.setText(tipString);
            }
            alertDialog.show();
            // The id is taken only after show succeeds, so any failure before that stores nothing.
            long dialogId = NamedMgr.getInstance().getCurTimeMillsWithNoDuplicate();
            showingDialogs.put(dialogId, alertDialog);

            return dialogId;
        } catch (Exception e) {
            // Returns 0 to signal failure, and nothing is stored for it.
            return 0;
        }
    }

    /**
     * Runs on the calling thread, unlike dismiss. The entry is removed even when its dialog is no
     * longer showing, and an unknown id does nothing.
     */
    public static void dismissEx(long dialogId) {
        try {
            if (showingDialogs.containsKey(dialogId)) {
                AlertDialog alertDialog = showingDialogs.remove(dialogId);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

}
