/*
 * Callback giving the wheel and the index of a clicked item.
 */
package com.valrobex.dodo.views.widgets.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
