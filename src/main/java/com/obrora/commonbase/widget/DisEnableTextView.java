/*
 * A TextView that switches to a separate text colour while disabled and back to its starting
 * colour when enabled.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DisEnableTextView extends TextView {
    public DisEnableTextView(Context context) {
        super(context);
        initView();
    }

    public DisEnableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DisEnableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView()
    {
        // Captures the colour in effect after the superclass constructor has applied its
        // attributes; later setTextColor calls do not update it.
        normalTextColor = getCurrentTextColor();
    }

    int disableColor;
    int normalTextColor;
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(enabled)
        {
            setTextColor(normalTextColor);
        }
        else
        {
            setTextColor(disableColor);
        }
    }

    public void setDisableTextColor(int disableColorId)
    {
        // Takes a colour resource id and resolves it now, but it is applied only on the next
        // setEnabled(false); until then disableColor is 0.
        this.disableColor = getResources().getColor(disableColorId);
    }
}
