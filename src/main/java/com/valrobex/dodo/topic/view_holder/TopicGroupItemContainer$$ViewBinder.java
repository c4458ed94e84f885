/*
 * Binds the image, name and remind fields of TopicGroupItemContainer to views found by id in the
 * given source, and sets them back to null on unbind. ButterKnife.bind in that class runs this
 * binder.
 */
package com.valrobex.dodo.topic.view_holder;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class TopicGroupItemContainer$$ViewBinder<T extends TopicGroupItemContainer> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws when the id is absent and names the field in its message;
        // castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");

        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");

        view = finder.findRequiredView(source, R.id.remind, "field 'remind'");
        target.remind = finder.castView(view, R.id.remind, "field 'remind'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.name = null;
        target.remind = null;
    }
}
