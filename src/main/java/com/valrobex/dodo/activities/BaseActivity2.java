/*
 * Base for screens whose window content is moved into a slidable panel right after creation. Child
 * 0 of the decor view contains the content frame, so layouts set later by subclasses end up inside
 * the panel. The action bar's home button finishes the screen.
 */
package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.r0adkll.slidr.R;

/**
 * 把内容视图包进可滑动的面板中的Activity基类
 */
public abstract class BaseActivity2 extends BaseActivity {
    /**
     * Set at the end of onCreate and public, so subclasses can reach it after super.onCreate
     * returns.
     */
    public com.r0adkll.slidr.a.b_2 slider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Grabs the content view so we can assemble our views accordingly
        ViewGroup content = (ViewGroup) getWindow().getDecorView();
        // The decor's first child is detached, wrapped in panelView and put back at index 0, so
        // view order and the content frame stay the same.
        View contentChild = content.getChildAt(0);
        content.removeViewAt(0);

        // Setup the panel and the panel slider listeners
        com.r0adkll.slidr.b.a_2 panelView = new com.r0adkll.slidr.b.a_2(this, contentChild);
        // Fixed ids let the panel and the wrapped content be looked up later by id.
        panelView.setId(R.id.slidable_panel);
        contentChild.setId(R.id.slidable_content);
        panelView.addView(contentChild);
        content.addView(panelView, 0);

        panelView.setOnPanelSlideListener(new com.r0adkll.slidr.a_2$1(this));
        slider = new com.r0adkll.slidr.a_2$2(panelView);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Home finishes this screen instead of navigating to a declared parent.
            case android.R.id.home: {
                finish();
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }
}
