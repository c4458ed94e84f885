/*
 * Handles the server's answer to a posted comment. On success it builds a local comment from the
 * returned reply ID, the current user and the fragment's draft text, puts it at the head of the
 * replied status's comment list, bumps that status's reply count and redraws its list item, then
 * closes the reply box and clears the reply state. On failure it only shows a message, so the
 * draft and the open box stay as they were.
 */
package com.valrobex.dodo.topic.fragment;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.util.KeyboardUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentSubmitCallback implements Callback {
    //动态消息基界面
    final MomentsFragment fragment;

    CommentSubmitCallback(MomentsFragment momentsFragment) {
        this.fragment = momentsFragment;
    }

    /**
     * 处理成功情况
     *
     * @param result 返回信息
     */
    @Override
    public final void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            response.toString();
            CommentModel commentModel = new CommentModel();
            //获取服务器生成的评论ID
            commentModel.id = response.getString("reply_id");
            //获取当前用户的ID和姓名
            commentModel.userId = CurrentUser.getInstance().getUserId();
            commentModel.userName = CurrentUser.getInstance().getUserInfo().getName();
            //获取评论内容
            commentModel.content = this.fragment.draftText;
            commentModel.type = 1;
            //把评论添加进列表，回复数自增
            this.fragment.currentStatus.comments.add(0, commentModel);
            this.fragment.currentStatus.replyNum++;
            //提醒界面改变评论数
            this.fragment.listFragment.refreshRecyclerViewItem(this.fragment.currentStatus, MomentsListFragment.UPDATE_BY_COMMENT);
            //关闭回复框
            KeyboardUtils.hideKeyboard(this.fragment.commentInput);
            this.fragment.commentInput.clearFocus();
            this.fragment.commentContainer.setVisibility(View.GONE);
            // Cleared only after the list item has been refreshed with it; the null
            // lastStatusUserId also makes the next status tap empty the input.
            this.fragment.currentStatus = null;
            this.fragment.lastStatusUserId = null;
            this.fragment.draftText = null;
            this.fragment.updateCheckInView();
            //提示评论成功
            if (this.fragment.getView() != null) {
                Snackbar.make(this.fragment.getView(), R.string.topic_comment_success, Snackbar.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理失败情况
     *
     * @param resultCode 错误码
     * @param msg 错误信息
     */
    @Override
    public final void onFailure(int resultCode, String msg) {
        if (this.fragment.getView() != null) {
            Snackbar.make(this.fragment.getView(), R.string.topic_comment_fail, Snackbar.LENGTH_LONG).show();
        }
    }
}
