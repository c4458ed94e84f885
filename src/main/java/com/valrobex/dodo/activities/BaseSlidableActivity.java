/*
 * Base for activities that can be closed by sliding them away: on creation it attaches Slidr to
 * the activity, and a tap on the toolbar home button finishes the activity.
 */
package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrInterface;

public abstract class BaseSlidableActivity extends BaseActivity {

    private SlidrInterface slidrInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached after super.onCreate so the base setup has run first; subclasses can reach the
        // returned interface through getSlidrInterface.
        slidrInterface = Slidr.attach(this);
    }

    public SlidrInterface getSlidrInterface() {
        return slidrInterface;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                // Every item other than home is left to the superclass handler.
                returnValue = super.onOptionsItemSelected(item);
                break;

        }

        return returnValue;
    }
}
