/*
 * Forwards the list's refresh callback to the fragment's refresh method, so the refresh logic
 * stays in the fragment.
 */
package com.valrobex.dodo.fragments;

final class RecommendPositionFragment$16 implements NewRecyclerListFragment.RefreshListener {
    final RecommendPositionFragment fragment;

    RecommendPositionFragment$16(RecommendPositionFragment recommendPositionFragment) {
        fragment = recommendPositionFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refresh();
    }
}
