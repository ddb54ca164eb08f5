/*
 * Abstract base for dialogs whose onCreate runs setDialogStyle, onSetContentView and
 * initDialogLayout in that order. This makes the window title-less and transparent before the
 * layout from getLayoutId is set, and lets subclasses set up views last. Separate methods then
 * size and place the window: centred at 80% of screen width, full width at the bottom, or from a
 * StyleSetting's gravity, ratios and transparency flag.
 */
package com.obrora.modbase;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obrora.modbase.utils.UIUtils;

/**
 * Dialog基类
 */

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before any content is set, because Android throws once
        // content exists; that is why style setup runs ahead of onSetContentView.
        setDialogStyle();   //设置对话框样式
        onSetContentView(); //设置内容视图
        initDialogLayout(); //初始化视图
    }

    protected abstract int getLayoutId();
    /**
     * Subclasses can override this to set content other than the getLayoutId layout; it still runs
     * between the style setup and initDialogLayout.
     */
    public void onSetContentView() {
        setContentView(getLayoutId());
    }
    protected void setDialogStyle()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow()!=null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Empty hook that runs after the content view is set, so views looked up here already exist.
     */
    public void initDialogLayout()
    {

    }
    public void showToast(String msg){
        Toast.makeText(getContext(),msg,Toast.LENGTH_LONG).show();
    }

    public void setDialogCenter()
    {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // For a 1080-pixel-wide screen this gives (int)(1080 × 0.8) = 864 pixels, while the height
        // follows the content.
        p.width = (int) (UIUtils.getDisplayMetrics(getContext()).widthPixels * 0.8f); // 宽度设置为屏幕的0.8
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    public void setDialogBottom()
    {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is the whole screen width and the height wraps the content, so a 1080-pixel
        // screen gives a 1080-pixel-wide window anchored at the bottom edge.
        p.width = UIUtils.getDisplayMetrics(getContext()).widthPixels;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
    }

    public void setDialogSytle(StyleSetting style)
    {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is the screen width times widthRatio. For example, 1080 px × 0.5 gives 540.
        // The height is the screen height times heightRatio, in the same way.
        p.width = (int) (UIUtils.getDisplayMetrics(getContext()).widthPixels * style.widthRatio);
        p.height = (int) (UIUtils.getDisplayMetrics(getContext()).heightPixels * style.heightRatio);
        dialogWindow.setGravity(style.gravity);
        dialogWindow.setAttributes(p);
        // When the flag is false, the window keeps its current background and dim amount.
        if(style.isTransparent)
        {
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            dialogWindow.setDimAmount(0);   //背景不变暗
        }

    }

    /**
     * Chainable style options for setDialogSytle. The defaults are centered, full width and 80% of
     * the screen height, with no transparency.
     */
    public static class StyleSetting
    {
        public int gravity = Gravity.CENTER;
        public float widthRatio = 1.0f;
        /**
         * With the default 0.8, a 1920-pixel-tall screen gives a fixed height of 1536 pixels
         * rather than wrap content.
         */
        public float heightRatio = 0.8f;
        /**
         * Unlike the other fields this one has package access, so code outside com.obrora.modbase
         * can change it only through setTransparent.
         */
        boolean isTransparent = false;
        public StyleSetting setGravity(int gravity)
        {
            this.gravity = gravity;
            return this;
        }
        public StyleSetting setWidthRatio(float ratio)
        {
            this.widthRatio = ratio;
            return this;
        }
        public StyleSetting setTransparent(boolean isTransparent)
        {
            this.isTransparent = isTransparent;
            return this;
        }
        public StyleSetting setHeightRatio(float ratio)
        {
            this.heightRatio = ratio;
            return this;
        }

    }
}
