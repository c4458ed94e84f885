/*
 * Opens the reply box for a status chosen in the list: it records the status as the reply target,
 * hides the tab bar and the check-in banner, shows and focuses the input with the keyboard, and
 * keeps or clears the draft depending on whether the same status was chosen last time. Other list
 * actions are ignored.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.topic.listener.TopicActionListener;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.ReplyModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.topic.util.KeyboardUtils;

final class MomentsStatusListener implements TopicActionListener {
    //动态消息基界面
    final MomentsFragment fragment;

    MomentsStatusListener(MomentsFragment momentsFragment) {
        this.fragment = momentsFragment;
    }

    /**
     * 处理状态动作
     *
     * @param topicStatusModel 被回复的动态
     */
    @Override
    public final void onStatusAction(TopicStatusModel topicStatusModel) {
        this.fragment.currentStatus = topicStatusModel;
        // Compared with the id stored by the previous call, which CommentSubmitCallback resets to
        // null after a sent comment, so reopening the box on the same status keeps its unsent
        // text.
        Boolean statusIdentical = fragment.currentStatus.id.equals(fragment.lastStatusUserId);
        // 隐藏标签栏
        if (this.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) this.fragment.getActivity()).tabView.setVisibility(View.GONE);
        }
        // 显示评论框
        this.fragment.commentContainer.setVisibility(View.VISIBLE);
        this.fragment.commentInput.setFocusable(true);
        this.fragment.commentInput.requestFocus();
        KeyboardUtils.showKeyboard(this.fragment.commentInput);
        // 隐藏每日签到框
        this.fragment.checkInContainer.setVisibility(View.GONE);
        // 如果不是同一条动态，则清空输入框
        if (!statusIdentical) {
            this.fragment.commentInput.setText("");
        }
        this.fragment.lastStatusUserId = this.fragment.currentStatus.id;
    }

    @Override
    public final void onRetry() {
    }

    @Override
    public final void onCommentAction(CommentModel commentModel) {
    }

    @Override
    public final void onEventAction(ReplyModel replyModel) {
    }
}
