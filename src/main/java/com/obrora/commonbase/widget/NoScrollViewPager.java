/*
 * A ViewPager that starts with swiping disabled: while noScroll is true it neither handles nor
 * intercepts touches, and setNoScroll(false) restores normal paging. Only the constructor taking
 * an AttributeSet exists, so it is created from layouts or with an AttributeSet.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(noScroll)
        {
            return false;
        }
        else
        {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(noScroll)
        {
            return false;
        }
        else
        {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
