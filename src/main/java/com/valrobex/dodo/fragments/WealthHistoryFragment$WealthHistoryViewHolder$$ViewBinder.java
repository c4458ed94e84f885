/*
 * Binds the image, description, time and change views of one wealth history row to the matching
 * fields of a WealthHistoryViewHolder. Each view id has the same name as its field, and a missing
 * or wrongly typed view fails with the quoted field description. unbind sets all four fields back
 * to null.
 */
package com.valrobex.dodo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class WealthHistoryFragment$WealthHistoryViewHolder$$ViewBinder<T extends WealthHistoryFragment.WealthHistoryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.image = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.description = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'");
        target.time = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.change = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.change, "field 'change'"), R.id.change, "field 'change'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.description = null;
        target.time = null;
        target.change = null;
    }
}
