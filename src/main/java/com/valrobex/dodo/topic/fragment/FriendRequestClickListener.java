/*
 * Sends a friend request to the author of the moment shown by the detail adapter when the
 * add-friend control is tapped; the outcome is handled by FriendRequestSentCallback.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.im.FriendManager;

final class FriendRequestClickListener implements View.OnClickListener {
    // 数据适配器
    final MomentDetailFragment.MomentDetailAdapter adapter;

    FriendRequestClickListener(MomentDetailFragment.MomentDetailAdapter momentDetailAdapter) {
        this.adapter = momentDetailAdapter;
    }

    /**
     * 点击“添加好友”时发送请求
     * @param view 被点击的组件
     */
    @Override
    public final void onClick(View view) {
        FriendManager.getInstance().addFriend(this.adapter.moment.userId, new FriendRequestSentCallback(this));
    }

}
