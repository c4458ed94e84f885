/*
 * Wires UserListFragment's six view fields to views in its inflated layout. bind looks up each id
 * in source as a required view and casts it into the matching field of target. unbind clears those
 * fields again and is reached when the fragment calls ButterKnife.unbind in onDestroyView.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class UserListFragment$$ViewBinder<T extends com.valrobex.dodo.fragments.UserListFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or a view of the wrong type fails here with a message naming the quoted field.
     * As a result, every bound field of the fragment is non-null once bind returns.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.visited_user_list, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.visited_user_list, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.loading_content_container, "field 'loadingContentContainer'");
        target.loadingContentContainer = finder.castView(view, R.id.loading_content_container, "field 'loadingContentContainer'");
        view = finder.findRequiredView(source, R.id.loading_error_container, "field 'loadingErrorContainer'");
        target.loadingErrorContainer = finder.castView(view, R.id.loading_error_container, "field 'loadingErrorContainer'");
        view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
        target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
        target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
        view = finder.findRequiredView(source, R.id.recycler_empty_view, "field 'recyclerEmptyView'");
        target.recyclerEmptyView = finder.castView(view, R.id.recycler_empty_view, "field 'recyclerEmptyView'");
    }

    /**
     * Resets the same six fields that bind set. Code that runs after this must null-check them.
     */
    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.loadingContentContainer = null;
        target.loadingErrorContainer = null;
        target.emptyImage = null;
        target.emptyText = null;
        target.recyclerEmptyView = null;
    }
}
