/*
 * Wraps a single sort key so it can be handed to the section-indexed adapter through its SortKeyed
 * interface.
 */
package com.valrobex.dodo.model;

import android.support.annotation.NonNull;

import com.valrobex.dodo.views.adapters.SectionIndexedAdapter.SortKeyed;

public final class SortableItem implements SortKeyed {
    public SortableItem(String sortKey) {
        this.sortKey = sortKey;
    }

    public String sortKey;

    @NonNull
    @Override
    public String getSortKey() {
        return sortKey;
    }
}
