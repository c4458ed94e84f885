/*
 * Callback contract for starting a reply: one variant for each kind of target (a status topic, a
 * comment, a remind topic), plus one that takes no target.
 */
package com.valrobex.dodo.topic.listener;

import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.RemindTopicModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;

/**
 * topic 回复时的各种回调函数。
 */
public interface OnCommentClickListener {
    void onComment(TopicStatusModel topic);
    void onComment(CommentModel comment);
    void onComment(RemindTopicModel remindTopicModel);
    void onComment();
}
