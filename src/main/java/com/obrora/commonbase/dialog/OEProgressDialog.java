/*
 * A centred progress dialog that cannot be cancelled, 250 dp wide with a transparent window,
 * showing a title, a bar from 0 to 100 and a "prefix current/total" line. Views are bound in
 * onCreate, so updateProgress only works once the dialog has been shown.
 */
package com.obrora.commonbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrora.commonbase.R;
import com.obrora.modbase.utils.UIUtils;

public class OEProgressDialog extends Dialog {
    String title;
    public OEProgressDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null
        );
        setContentView(view);
        // Back and outside touches do nothing; only code can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = UIUtils.dip2px(getContext(), 250);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initView(view);
    }

    TextView tvTitle;
    ProgressBar pbProgress;
    TextView tvProgress;
    void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        pbProgress = view.findViewById(R.id.pb_progress);
        tvProgress = view.findViewById(R.id.tv_progress);
        tvTitle.setText(title);
        pbProgress.setMax(100);
        pbProgress.setProgress(0);
        tvProgress.setText("");
    }

    String progressPrefixInfo = "";
    public void setProgressPrefixInfo(String info) {
        this.progressPrefixInfo = info;
    }

    public void updateProgress(int progress, int sumProgress) {
        // With prefix "Copying ", progress 3 and total 8, the text reads "Copying 3/8".
        tvProgress.setText(progressPrefixInfo+progress+"/"+sumProgress);
        // A total of zero leaves the bar empty, so there is no division by zero.
        if(sumProgress != 0) {
            // Multiplied as a long, so counts past about 21 million do not overflow.
            int progressPercent = (int) ((long) progress * 100 / sumProgress);
            pbProgress.setProgress(progressPercent);
        } else {
            pbProgress.setProgress(0);
        }
    }

    public void safeDismiss() {
        // Errors from dismissing, such as a window that is no longer attached, are ignored.
        try {
            dismiss();
        }catch (Exception e) {

        }
    }
}
