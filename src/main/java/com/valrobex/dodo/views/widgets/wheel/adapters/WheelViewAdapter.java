/*
 * Contract a wheel widget uses to get item views by index, an optional empty view, the item count,
 * and data-change observers.
 */
package com.valrobex.dodo.views.widgets.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
  View getEmptyView(View convertView, ViewGroup parent);

  View getItem(int index, View convertView, ViewGroup parent);

  int getItemsCount();

  void registerDataSetObserver(DataSetObserver observer);

  void unregisterDataSetObserver(DataSetObserver observer);
}
