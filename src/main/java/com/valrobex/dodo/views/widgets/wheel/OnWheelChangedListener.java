/*
 * Callback giving a wheel's old and new value when it changes.
 */
package com.valrobex.dodo.views.widgets.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
