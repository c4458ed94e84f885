/*
 * Posts the reply typed in the input for the status chosen by MomentsStatusListener, or warns when
 * the text is empty.
 */
package com.valrobex.dodo.topic.fragment;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.TopicApi;

final class SendCommentClickListener implements View.OnClickListener {
    //动态消息基界面
    final MomentsFragment fragment;

    SendCommentClickListener(MomentsFragment momentsFragment) {
        this.fragment = momentsFragment;
    }

    /**
     * 处理发送评论按钮点击事件
     * @param view 此处为发送按钮
     */
    @Override
    public final void onClick(View view) {
        // With no chosen status, as right after a successful send has cleared it, the tap does
        // nothing.
        if (this.fragment.currentStatus != null) {
            // Read straight from the input and stored in draftText, where CommentSubmitCallback
            // picks it up as the comment content.
            this.fragment.draftText = this.fragment.commentInput.getText().toString();
            if (this.fragment.draftText.equals("")) {
                if (this.fragment.getView() != null) {
                    Snackbar.make(this.fragment.getView(), R.string.comment_content_empty, Snackbar.LENGTH_LONG).show();
                }
            } else {
                TopicApi.commentMoment(this.fragment.currentStatus.id, this.fragment.draftText, null, new CommentSubmitCallback(this.fragment));
            }
        }
    }
}
