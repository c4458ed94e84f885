/*
 * Starts the like toggle for the moment on the detail screen when its like button is tapped.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.api.TopicApi;
import com.valrobex.dodo.topic.view_holder.StatusCardViewHolder;

final class MarkClickListener implements View.OnClickListener {
    // 数据适配器实例
    final MomentDetailFragment.MomentDetailAdapter adapter;
    // 卡片组件实例
    final StatusCardViewHolder holder;

    MarkClickListener(MomentDetailFragment.MomentDetailAdapter momentDetailAdapter, StatusCardViewHolder statusCardViewHolder) {
        this.adapter = momentDetailAdapter;
        this.holder = statusCardViewHolder;
    }

    /**
     * 处理点赞按钮被点击事件
     * @param view 被点击的组件
     */
    @Override
    public final void onClick(View view) {
        // The callback keeps this listener, so on success it can reach both the adapter's moment
        // and this card's footer to redraw the count.
        TopicApi.zanMoment(this.adapter.moment, new MarkToggleCallback(this));
    }

}
