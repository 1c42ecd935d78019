/*
 * Gates both touch handling and touch interception on one flag, so with it off the pager neither
 * swipes nor takes gestures from its children.
 */
package com.evvovik.environment.review;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setScanScroll(false)); pages can still be
 * changed with setCurrentItem.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Swiping is on by default.
     */
    private boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits, so super is not called and no drag starts while swiping is off.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches with the child views.
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
