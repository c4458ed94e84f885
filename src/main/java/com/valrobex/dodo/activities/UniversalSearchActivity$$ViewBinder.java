/*
 * Binds the nine views of the universal search screen into the activity's fields and clears them
 * again. bind looks up each view by id in the source, casts it to the field's type and stores it
 * on the target. unbind sets every field back to null. So bind must run before the fields are
 * used, and unbind once the views are no longer needed.
 */
package com.valrobex.dodo.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class UniversalSearchActivity$$ViewBinder<T extends UniversalSearchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails instead of returning null when an id is missing from the source, and
     * castView fails when the view's class does not match the field. The quoted field name is the
     * text that appears in either error, so a layout missing search_cancel stops binding at that
     * field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_result_layout, "field 'searchResultLayout'");
        target.searchResultLayout = (FrameLayout) finder.castView(view, R.id.search_result_layout, "field 'searchResultLayout'");
        view = finder.findRequiredView(source, R.id.search_type_layout, "field 'searchTypeLayout'");
        target.searchTypeLayout = (LinearLayout) finder.castView(view, R.id.search_type_layout, "field 'searchTypeLayout'");
        view = finder.findRequiredView(source, R.id.search_input, "field 'searchEditText'");
        target.searchEditText = (EditText) finder.castView(view, R.id.search_input, "field 'searchEditText'");
        view = finder.findRequiredView(source, R.id.clear_search_text, "field 'clearSearchTextBtn'");
        target.clearSearchTextBtn = (Button) finder.castView(view, R.id.clear_search_text, "field 'clearSearchTextBtn'");
        view = finder.findRequiredView(source, R.id.search_cancel, "field 'searchCancel'");
        target.searchCancel = (TextView) finder.castView(view, R.id.search_cancel, "field 'searchCancel'");
        view = finder.findRequiredView(source, R.id.search_position, "field 'searchPosition'");
        target.searchPosition = (TextView) finder.castView(view, R.id.search_position, "field 'searchPosition'");
        view = finder.findRequiredView(source, R.id.search_company, "field 'searchCompany'");
        target.searchCompany = (TextView) finder.castView(view, R.id.search_company, "field 'searchCompany'");
        view = finder.findRequiredView(source, R.id.search_person, "field 'searchPerson'");
        target.searchPerson = (TextView) finder.castView(view, R.id.search_person, "field 'searchPerson'");
        view = finder.findRequiredView(source, R.id.search_empty_layout, "field 'searchEmpty'");
        target.searchEmpty = (TextView) finder.castView(view, R.id.search_empty_layout, "field 'searchEmpty'");
    }

    /**
     * Clearing the references lets the views be released with their layout even while the target
     * object is still alive.
     */
    @Override public void unbind(T target) {
        target.searchResultLayout = null;
        target.searchTypeLayout = null;
        target.searchEditText = null;
        target.clearSearchTextBtn = null;
        target.searchCancel = null;
        target.searchPosition = null;
        target.searchCompany = null;
        target.searchPerson = null;
        target.searchEmpty = null;
    }
}
