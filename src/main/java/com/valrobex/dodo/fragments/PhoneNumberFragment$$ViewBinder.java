/*
 * Binds the four views of PhoneNumberFragment by id, with each one required and cast to its
 * field's type. The quoted field name is used only in the error message if a lookup fails. unbind
 * sets the same four fields back to null.
 */
package com.valrobex.dodo.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class PhoneNumberFragment$$ViewBinder<T extends PhoneNumberFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view until it is cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.show_number, "field 'showNumberButton'");
    target.showNumberButton = finder.castView(view, R.id.show_number, "field 'showNumberButton'");
    view = finder.findRequiredView(source, R.id.phone_info_container, "field 'numberLayout'");
    target.numberLayout = finder.castView(view, R.id.phone_info_container, "field 'numberLayout'");
    view = finder.findRequiredView(source, R.id.phone_number_info, "field 'numberText'");
    target.numberText = finder.castView(view, R.id.phone_number_info, "field 'numberText'");
    view = finder.findRequiredView(source, R.id.call_button, "field 'callButton'");
    target.callButton = finder.castView(view, R.id.call_button, "field 'callButton'");
  }

  /**
   * Only the view fields are cleared; phoneNumber stays on the target.
   */
  @Override public void unbind(T target) {
    target.showNumberButton = null;
    target.numberLayout = null;
    target.numberText = null;
    target.callButton = null;
  }
}
