/*
 * Forwards the list's load-more callback to the fragment's loadData, so each request for more rows
 * makes the fragment fetch data.
 */
package com.valrobex.dodo.fragments;

final class RecommendPositionFragment$15 implements NewRecyclerListFragment.LoadMoreListener {
    final RecommendPositionFragment fragment;

    RecommendPositionFragment$15(RecommendPositionFragment recommendPositionFragment) {
        fragment = recommendPositionFragment;
    }

    @Override
    public final void onLoadMore() {
        fragment.loadData();
    }
}
