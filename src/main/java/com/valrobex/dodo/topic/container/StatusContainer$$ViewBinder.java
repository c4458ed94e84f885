/*
 * Binds the header, body and footer groups of a status layout into a StatusContainer by looking
 * each id up under source; unbind nulls all three fields.
 */
package com.valrobex.dodo.topic.container;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

public class StatusContainer$$ViewBinder<T extends StatusContainer> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // Ids are resolved in header, body, footer order, and the first id missing from the layout
        // stops binding with that field's description, so the fields after it are never assigned.
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.body, "field 'body'");
        target.body = finder.castView(view, R.id.body, "field 'body'");
        view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
        target.footer = finder.castView(view, R.id.footer, "field 'footer'");
    }

    @Override public void unbind(T target) {
        target.header = null;
        target.body = null;
        target.footer = null;
    }
}
