/*
 * Binds the pre_portrait view to the portrait field of a UserResumeReviewHeaderFragment, failing
 * with a named error if the view is missing or is not a CircleImageView, and clears the field on
 * unbind.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserResumeReviewHeaderFragment$$ViewBinder<T extends UserResumeReviewHeaderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.portrait = (CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.pre_portrait, "field 'portrait'"), R.id.pre_portrait, "field 'portrait'");
    }

    @Override
    public void unbind(T target) {
        target.portrait = null;
    }
}
