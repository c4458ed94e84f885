/*
 * Reports the outcome of a friend request: success shows a confirmation snackbar on the detail
 * fragment, and failure is ignored.
 */
package com.valrobex.dodo.topic.fragment;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;

final class FriendRequestSentCallback implements Callback {
    // 好友请求发送按钮的点击监听器
    final FriendRequestClickListener clickListener;

    FriendRequestSentCallback(FriendRequestClickListener friendRequestClickListener) {
        this.clickListener = friendRequestClickListener;
    }

    /**
     * 发送成功回调
     * @param result 服务器返回的信息
     */
    @Override
    public final void onSuccess(Object result) {
        // 提示：已发送
        View view = this.clickListener.adapter.fragment.getView();
        // The fragment can be detached while the request is in flight; getString needs an attached
        // fragment and Snackbar needs a view, so both are checked before anything is shown.
        if (view == null || !this.clickListener.adapter.fragment.isAdded()) {
            return;
        }
        Snackbar.make(view, this.clickListener.adapter.fragment.getString(R.string.user_center_add_friend_request_sent), Snackbar.LENGTH_LONG).show();
    }

    /**
     * 请求失败，不予处理
     * @param resultCode 错误码
     * @param msg 错误信息
     */
    @Override
    public final void onFailure(int resultCode, String msg) {
    }
}
