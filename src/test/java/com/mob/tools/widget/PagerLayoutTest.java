package com.mob.tools.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PagerLayoutTest {
    @Test
    public void aFlingTurnsToTheNextPage() {
        PagerLayout pager = new PagerLayout(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PageAdapter() {
            @Override
            public View getView(int index, View convert, ViewGroup parent) {
                return convert != null ? convert : new View(parent.getContext());
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 300);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 250, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 180, 150, 0));
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(20);
            pager.computeScroll();
        }
        assertEquals(1, pager.getCurrentScreen());
    }
}
