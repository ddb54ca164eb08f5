/*
 * A ViewPager whose swipe paging stays off until setCanScroll(true). While off, it neither handles
 * nor intercepts touches, but setCurrentItem still changes pages in code.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MainCustomViewPager extends ViewPager {
	private boolean isCanScroll = false;
	private static final String TAG = "CustomViewPager";

	public MainCustomViewPager(Context context) {
		super(context);
	}

	public MainCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
		
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);

	}
	
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isCanScroll) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false never takes touches away from child views, so they keep receiving them.
		if (isCanScroll) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}
}
