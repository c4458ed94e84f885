/*
 * Turns the list's load-more request into a paged fetch: fetchMoments with more set, so the saved
 * cursor is sent, and with no start delay.
 */
package com.valrobex.dodo.topic.fragment;

import com.valrobex.dodo.fragments.NewRecyclerListFragment;

final class MomentsLoadMoreListener implements NewRecyclerListFragment.LoadMoreListener {
    // 对象中的朋友圈主界面
    final MomentsFragment fragment;

    MomentsLoadMoreListener(MomentsFragment momentsFragment) {
        this.fragment = momentsFragment;
    }

    /**
     * 处理好友圈列表加载更多
     */
    @Override
    public final void onLoadMore() {
        // 拉取更多
        this.fragment.fetchMoments(true, false);
    }

}
