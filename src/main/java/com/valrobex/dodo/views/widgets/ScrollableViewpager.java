/*
 * A ViewPager whose swipe paging can be switched off. scrollEnabled starts false, so touch paging
 * stays disabled until setCanScroll(true) is called. While disabled, both touch hooks return
 * false, so the pager neither intercepts nor consumes touches and its children still receive them.
 */
package com.valrobex.dodo.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewpager extends ViewPager {
    private boolean scrollEnabled;

    public ScrollableViewpager(Context context) {
        super(context);
    }

    public ScrollableViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setCanScroll(boolean scroll) {
        scrollEnabled = scroll;
    }
}
