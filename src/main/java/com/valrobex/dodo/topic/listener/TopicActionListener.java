/*
 * Callbacks for topic views: a retry that carries no data, and separate actions carrying a
 * TopicStatusModel, a CommentModel or a ReplyModel, the last through onEventAction.
 */
package com.valrobex.dodo.topic.listener;

import com.valrobex.dodo.topic.model.CommentModel;
import com.valrobex.dodo.topic.model.ReplyModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;

public interface TopicActionListener {
    void onRetry();

    void onStatusAction(TopicStatusModel topicStatus);

    void onCommentAction(CommentModel commentModel);

    void onEventAction(ReplyModel replyModel);
}
