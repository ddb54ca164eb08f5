/*
 * Wraps a PopupWindow built from an inflated layout and sends setup, clicks and dismissal to an
 * IPopupShowConfigCallback. initView gets this wrapper, which is a click listener, so the callback
 * can set it on views; onClick then goes to onViewClick. setLocation shows the popup at the
 * anchor's screen position minus the offsets.
 */
package com.obrora.commonbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindWrap implements View.OnClickListener {
    View popView;

    public PopupWindow popupWindow;

    public PopWindWrap(Context context, int layoutResId, final IPopupShowConfigCallback callback) {
        // Set before initView, so views wired there can forward clicks right away.
        this.callback = callback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView =  inflater.inflate(layoutResId, null);
        // Measuring with unspecified sizes gives popView a measured size that the callback can
        // read.
        popView.measure(0, 0);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        callback.initView(this, popView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onDismiss();
            }
        });
    }

    IPopupShowConfigCallback callback;
    @Override
    public void onClick(View v) {
        callback.onViewClick(this, v);
    }

    /**
     * Empty default methods mean a caller overrides only the events it needs.
     */
    public static abstract class IPopupShowConfigCallback {
        public void initView(PopWindWrap pw, View popView){}
        public void onViewClick(PopWindWrap pw, View v){};
        public void onDismiss(){};
    }

    public void dismiss() {
        try{
            popupWindow.dismiss();
        }catch (Exception e) {
        }
    }

    // view 用于获取 window token 来显示窗口
    public void setLocation(View view, int xOffset, int yOffset){
        // 获取位置
        int[] location = new int[2];
        // With the anchor at (100, 500), xOffset 20 and yOffset 300, the popup is shown at (80,
        // 200).
        view.getLocationOnScreen(location);
        // 设置焦点
        this.popupWindow.setFocusable(true);
        // 显示窗口
        this.popupWindow.showAtLocation(view,
                Gravity.NO_GRAVITY,
                location[0] - xOffset,
                location[1] - yOffset);
    }

    public  int xoffset=0;
    public  int yoffset=0;
}
