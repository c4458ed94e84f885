/*
 * Closes the reply box when its container is tapped: it shows the tab bar again when the host is
 * MainActivity, hides the keyboard, drops the input's focus, hides the container and lets the
 * fragment decide whether the check-in banner returns.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.topic.util.KeyboardUtils;

final class CommentContainerClickListener implements View.OnClickListener {
    //动态消息基界面
    final MomentsFragment fragment;

    CommentContainerClickListener(MomentsFragment momentsFragment) {
        this.fragment = momentsFragment;
    }

    /**
     * 点击回复输入框容器，即撤销回复
     *
     * @param view 此处为回复输入框容器
     */
    @Override
    public final void onClick(View view) {
        // 开启标签栏
        if (this.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) this.fragment.getActivity()).tabView.setVisibility(View.VISIBLE);
        }
        // 移除键盘
        KeyboardUtils.hideKeyboard(this.fragment.commentInput);
        // 回复框移出焦点
        this.fragment.commentInput.clearFocus();
        // 回复框不可见
        this.fragment.commentContainer.setVisibility(View.GONE);
        // Runs last, after the reply box is hidden, so the check-in banner reappears only while
        // checkedIn is still false.
        this.fragment.updateCheckInView();
    }
}
