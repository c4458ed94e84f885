/*
 * Base for screens whose window content is moved into a slidable panel right after creation. Child
 * 0 of the decor view contains the content frame, so layouts set later by subclasses end up inside
 * the panel. The action bar's home button finishes the screen.
 */
package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrInterface;

/**
 * 把内容视图包进可滑动的面板中的Activity基类
 */
public abstract class BaseActivity2 extends BaseActivity {
    /**
     * Set at the end of onCreate and public, so subclasses can reach it after super.onCreate
     * returns.
     */
    public SlidrInterface slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slider = Slidr.attach(this);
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
