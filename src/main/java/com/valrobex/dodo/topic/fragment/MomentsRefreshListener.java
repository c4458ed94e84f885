/*
 * Turns a pull-to-refresh from the list into a full reload through fetchMoments, without paging
 * and without the start delay.
 */
package com.valrobex.dodo.topic.fragment;

import com.valrobex.dodo.fragments.NewRecyclerListFragment;

final class MomentsRefreshListener implements NewRecyclerListFragment.RefreshListener {
    final MomentsFragment fragment;

    MomentsRefreshListener(MomentsFragment momentsFragment) {
        this.fragment = momentsFragment;
    }

    /**
     * 处理朋友圈列表刷新
     */
    @Override
    public final void onRefresh() {
        this.fragment.fetchMoments(false, false);
    }

}
