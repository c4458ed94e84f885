/*
 * Generic contract pairing setItems and appendItems, each taking a List of T.
 */
package com.valrobex.dodo.views.adapters;

import java.util.List;

public interface ListUpdater<T> {
    void setItems(List<T> items);

    void appendItems(List<T> items);
}
