/*
 * Callback pair that fires when a wheel starts scrolling and when it stops.
 */
package com.valrobex.dodo.views.widgets.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
