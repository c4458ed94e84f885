/*
 * Text data source giving a wheel its item count, item strings and maximum length.
 */
package com.valrobex.dodo.views.widgets.wheel;

public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
