/*
 * Passes the list fragment's load-more event on to SearchPositionActivity.loadMorePositions, using
 * the activity given to the constructor.
 */
package com.valrobex.dodo.activities.position;

import com.valrobex.dodo.fragments.NewRecyclerListFragment;

final class SearchPositionActivityClosure8 implements NewRecyclerListFragment.LoadMoreListener {
    final SearchPositionActivity activity;

    SearchPositionActivityClosure8(SearchPositionActivity searchPositionActivity) {
        this.activity = searchPositionActivity;
    }

    @Override
    public final void onLoadMore() {
        SearchPositionActivity.loadMorePositions(this.activity);
    }
}
