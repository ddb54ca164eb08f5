/*
 * Ties the selected state of a row to its children: selecting or clearing the row sets the same
 * state on each direct child, so their state-based drawables and colors follow it.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SelectAllOrNotView extends LinearLayout {
    public SelectAllOrNotView(Context context) {
        super(context);
    }

    public SelectAllOrNotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAllOrNotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectAllOrNotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setSelected(boolean selected) {
        // The row's own state changes first; with no children only the row is affected.
        super.setSelected(selected);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setSelected(selected);
        }
    }
}
