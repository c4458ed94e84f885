/*
 * Binds the three InputAddressActivity view fields by id for ButterKnife and clears them again on
 * unbind.
 */
package com.valrobex.dodo.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;

public class InputAddressActivity$$ViewBinder<T extends InputAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.choose_district, "field 'chooseCityView'");
    target.chooseCityView = finder.castView(view, R.id.choose_district, "field 'chooseCityView'");
    view = finder.findRequiredView(source, R.id.input_address, "field 'inputAddressEditText'");
    target.inputAddressEditText = finder.castView(view, R.id.input_address, "field 'inputAddressEditText'");
    view = finder.findRequiredView(source, R.id.save, "field 'saveButton'");
    target.saveButton = finder.castView(view, R.id.save, "field 'saveButton'");
  }

  /**
   * Nulls the fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.chooseCityView = null;
    target.inputAddressEditText = null;
    target.saveButton = null;
  }
}
