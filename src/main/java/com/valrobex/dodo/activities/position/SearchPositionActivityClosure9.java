/*
 * Passes the list fragment's pull-to-refresh event on to SearchPositionActivity.refreshPositions,
 * using the activity given to the constructor.
 */
package com.valrobex.dodo.activities.position;

import com.valrobex.dodo.fragments.NewRecyclerListFragment;

final class SearchPositionActivityClosure9 implements NewRecyclerListFragment.RefreshListener {
    final SearchPositionActivity activity;

    SearchPositionActivityClosure9(SearchPositionActivity searchPositionActivity) {
        this.activity = searchPositionActivity;
    }

    @Override
    public final void onRefresh() {
        SearchPositionActivity.refreshPositions(this.activity);
    }
}
