/*
 * Static helpers for two simple dialogs: a message box with one confirm button that calls back,
 * and a centred list where each row's text and action come from one Pair. Rows are built in code
 * as TextViews tagged with their index, and one shared click handler closes the dialog and then
 * runs the matching action.
 */
package com.obrora.commonbase.dialog;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrora.commonbase.R;
import com.obrora.modbase.BaseActivity;
import com.obrora.modbase.utils.UIUtils;

import java.util.List;

public class CommonDialogHelper {
    public static void showTipDialog(BaseActivity activity, String msg,
                                     IDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        // The listener must not be null; the dialog closes by itself after the button is pressed.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onComfirm();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public interface IDialogListener {
        void onComfirm();
    }


    public interface ICommonItemSelectListner {
        public void onSelected();
    }
//    显示在屏幕中间的列表
    public static void showCenterSelectListDialog(BaseActivity activity, final List<Pair<String, ICommonItemSelectListner>> listStr) {
        View contentView = View.inflate(activity, R.layout.dialog_centercontainer, null);

        // This helper uses the framework AlertDialog, while showTipDialog uses the AppCompat one.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).setView(contentView).create();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the action runs, so the action happens with the list
                // gone.
                dialog.dismiss();
                // The tag holds the row index set below; an index past the list size does nothing.
                int indexChoosed = (int) v.getTag();
                if(indexChoosed < listStr.size()) {
                    listStr.get(indexChoosed).second.onSelected();
                }
            }
        };
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_container);


        for (int i = 0; i < listStr.size(); i++) {
            TextView textView = new TextView(activity);
            textView.setTag(i);
            textView.setText(listStr.get(i).first);
            textView.setTextSize(18f);
            // 10 dp of padding above and below each row.
            textView.setPadding(0, UIUtils.dip2px(activity, 10), 0, UIUtils.dip2px(activity, 10));
            textView.setGravity(Gravity.CENTER);
            linearLayout.addView(textView);
            // The params are read after addView, because that call gives the view its
            // LinearLayout.LayoutParams; before it they would be null.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(onClickListener);
        }
        dialog.show();
    }
}
