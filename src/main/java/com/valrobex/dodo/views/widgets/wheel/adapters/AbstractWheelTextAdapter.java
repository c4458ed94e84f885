/*
 * Text-based wheel adapter. getItem builds or reuses a row view, finds its TextView, and fills it
 * from the subclass's getItemText. When the row is a plain TextView, it also applies a fixed
 * style. Rows come either from a new TextView or from an inflated layout resource, as chosen by
 * itemResourceId. getEmptyView takes the same path using emptyItemResourceId.
 */
package com.valrobex.dodo.views.widgets.wheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

  // Resource id meaning "create a plain TextView" instead of inflating a layout
  protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;

  protected Context context;
  protected LayoutInflater inflater;
  protected int itemResourceId;
  protected int itemTextResourceId;
  protected int emptyItemResourceId;
  /**
   * ARGB colour, applied only to views built in code as plain TextViews.
   */
  private int textColor = 0xFF101010;
  /**
   * Passed to setTextSize, so it is read in scaled pixels.
   */
  private int textSize = 18;

  protected AbstractWheelTextAdapter(Context context) {
    this.context = context;
    this.itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    // Zero means the row view itself is the TextView, rather than a child looked up by id.
    this.itemTextResourceId = 0;
    this.inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final View getItem(int index, View convertView, ViewGroup parent) {
    // Indexes outside 0..getItemsCount()-1 yield null instead of a view.
    if ((index >= 0) && (index < getItemsCount())) {
      if (convertView == null) {
        convertView = createView(this.itemResourceId, parent);
      }

      TextView textView = getTextView(convertView, this.itemTextResourceId);
      if (textView != null) {
        CharSequence text = getItemText(index);
        if (text == null) text = "";
        textView.setText(text);

        // Inflated layouts keep their own styling; only TextViews created in code get the fixed
        // style.
        if (this.itemResourceId == TEXT_VIEW_ITEM_RESOURCE)
          configureTextView(textView);
      }
      return convertView;
    }
    return null;
  }

  @Override
  public final View getEmptyView(View convertView, ViewGroup parent)
  {
    if (convertView == null) {
      // emptyItemResourceId is never assigned here, so it stays 0 and createView returns null
      // unless a subclass sets it.
      convertView = createView(this.emptyItemResourceId, parent);
    }
    if (this.emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
      configureTextView((TextView) convertView);
    }
    return convertView;
  }

  private void configureTextView(TextView view) {
    view.setTextColor(this.textColor);
    view.setGravity(Gravity.CENTER);
    view.setTextSize(this.textSize);
    view.setLines(1);
    view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
  }

  private static TextView getTextView(View view, int textResource) {
    TextView text = null;
    try {
      // With id 0 and a row that is not a TextView, neither branch matches and null is returned,
      // so getItem leaves the row untouched.
      if ((textResource == 0) && ((view instanceof TextView))) {
        text = (TextView) view;
      } else if (textResource != 0)
        text = (TextView) view.findViewById(textResource);
    }
    catch (ClassCastException e)
    {
      throw new IllegalStateException(
              "AbstractWheelAdapter requires the resource ID to be a TextView", e);
    }

    return text;
  }

  /**
   * 0 yields no view and -1 yields a new TextView. Any other value is inflated with parent
   * supplying layout params, but without attaching to it.
   */
  private View createView(int itemResource, ViewGroup parent) {
    View view = null;
    switch (itemResource) {
      case 0:
        view = null;
        break;
      case TEXT_VIEW_ITEM_RESOURCE:
        view = new TextView(this.context);
        break;
      default:
        view = this.inflater.inflate(itemResource, parent, false);
    }
    return view;
  }

  protected abstract CharSequence getItemText(int index);
}
