/*
 * Wires UserLabelFragment's five view fields to views in an inflated layout. bind finds each
 * required view by resource id in source and casts it into the matching field of target, and
 * unbind clears the same fields.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class UserLabelFragment$$ViewBinder<T extends com.valrobex.dodo.fragments.UserLabelFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup pairs findRequiredView with castView. The quoted field name only appears in the
     * failure message when the id is missing from source or the view has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImageView'");
        target.avatarImageView = finder.castView(view, R.id.avatar, "field 'avatarImageView'");
        view = finder.findRequiredView(source, R.id.sex_and_age, "field 'sexAndAgeTextView'");
        target.sexAndAgeTextView = finder.castView(view, R.id.sex_and_age, "field 'sexAndAgeTextView'");
        view = finder.findRequiredView(source, R.id.description, "field 'descriptionTextView'");
        target.descriptionTextView = finder.castView(view, R.id.description, "field 'descriptionTextView'");
        view = finder.findRequiredView(source, R.id.user_info_container, "field 'userInfoContainer'");
        target.userInfoContainer = finder.castView(view, R.id.user_info_container, "field 'userInfoContainer'");
    }

    /**
     * Nulls every field that bind set, so the fragment no longer holds views. Keep both lists in
     * step when a binding is added.
     */
    @Override public void unbind(T target) {
        target.nameTextView = null;
        target.avatarImageView = null;
        target.sexAndAgeTextView = null;
        target.descriptionTextView = null;
        target.userInfoContainer = null;
    }
}
