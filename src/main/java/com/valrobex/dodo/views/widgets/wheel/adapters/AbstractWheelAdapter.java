/*
 * Base wheel adapter that keeps a list of data-set observers and returns no empty view by default.
 * Subclasses supply the item views and the count.
 */
package com.valrobex.dodo.views.widgets.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {
  private List<DataSetObserver> observers;

  @Override
  public View getEmptyView(View convertView, ViewGroup parent) {
    return null;
  }

  @Override
  public final void registerDataSetObserver(DataSetObserver observer) {
    // The list is created on the first registration, so unregistering before any registration does
    // nothing.
    if (this.observers == null) this.observers = new LinkedList<>();
    this.observers.add(observer);
  }

  @Override
  public final void unregisterDataSetObserver(DataSetObserver observer) {
    if (this.observers != null) this.observers.remove(observer);
  }
}
