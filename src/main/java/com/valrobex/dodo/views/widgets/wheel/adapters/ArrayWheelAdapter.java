/*
 * Wheel adapter over a fixed array. Each element is used as item text directly when it is a
 * CharSequence, otherwise through its toString().
 */
package com.valrobex.dodo.views.widgets.wheel.adapters;

import android.content.Context;

public final class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
  private T[] items;

  public ArrayWheelAdapter(Context context, T[] items) {
    super(context);
    this.items = items;
  }

  @Override
  public final CharSequence getItemText(int index) {
    // Out-of-range indexes give null.
    if ((index >= 0) && (index < this.items.length)) {
      T item = this.items[index];
      return (item instanceof CharSequence) ? (CharSequence) item : item.toString();
    }
    return null;
  }

  @Override
  public final int getItemsCount() {
    return this.items.length;
  }
}
