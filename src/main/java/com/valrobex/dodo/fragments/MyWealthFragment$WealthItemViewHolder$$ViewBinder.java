/*
 * Binds the task row holder's four views (image, title, award and action) by looking up each id as
 * a required view and casting it to the field's type, and nulls the same four fields on unbind.
 * The holder declares these fields package-private, and this binder can assign them because it
 * sits in the same package.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class MyWealthFragment$WealthItemViewHolder$$ViewBinder<T extends MyWealthFragment.WealthItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.award, "field 'award'");
        target.award = finder.castView(view, R.id.award, "field 'award'");
        view = (View) finder.findRequiredView(source, R.id.action, "field 'action'");
        target.action = finder.castView(view, R.id.action, "field 'action'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.title = null;
        target.award = null;
        target.action = null;
    }
}
