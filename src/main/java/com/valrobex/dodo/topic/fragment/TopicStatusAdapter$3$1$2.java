/*
 * Positive-button handler of the delete confirmation dialog. It posts the current user's id and
 * the long-pressed topic's id to the deleteTopic endpoint. The response goes through
 * DeleteTopicCallback into the row-removal callback.
 */
package com.valrobex.dodo.topic.fragment;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.DeleteTopicCallback;

import java.util.HashMap;
import java.util.Map;

final class TopicStatusAdapter$3$1$2 extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final TopicStatusAdapter$3$1 menuListener;

    TopicStatusAdapter$3$1$2(TopicStatusAdapter$3$1 menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        super.onPositive(dialog);
        String topicId = this.menuListener.longClickListener.model.id;
        Callback deleteCallback = new TopicStatusAdapter$3$1$2$1(this);
        Map<String, String> params = new HashMap<>();
        params.put("userID", CurrentUser.getInstance().getUserId());
        params.put("topicID", topicId);
        // Nothing is removed locally here; the row disappears only in the success callback.
        ApiClient.post("http://api.app.example/topic/deleteTopic", params, new DeleteTopicCallback(deleteCallback));
    }
}
