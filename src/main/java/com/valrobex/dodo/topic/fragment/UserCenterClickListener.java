/*
 * Opens the user center screen for the user ID given at construction when the bound view is
 * tapped, starting it from the detail fragment that owns the adapter.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.user.UserCenterActivity;

final class UserCenterClickListener implements View.OnClickListener {
    // 目标用户ID
    final String userId;

    // 点击事件发生的数据适配器实例
    final MomentDetailFragment.MomentDetailAdapter adapter;

    UserCenterClickListener(MomentDetailFragment.MomentDetailAdapter momentDetailAdapter, String userId) {
        this.adapter = momentDetailAdapter;
        // The ID is fixed when the listener is built, so each instance always opens the same user.
        this.userId = userId;
    }

    /**
     * 处理按钮事件
     * @param view 目标组件
     */
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.fragment.getActivity(), UserCenterActivity.class);
        intent.putExtra("param_user_id", this.userId);
        this.adapter.fragment.startActivity(intent);
    }

}
