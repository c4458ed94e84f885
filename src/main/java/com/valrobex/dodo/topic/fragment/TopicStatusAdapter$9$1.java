/*
 * Applies a successful like toggle to the row. It flips the model's zan flag between 0 and 1,
 * swaps the icon, and moves zanNum up or down by one. The model is updated too, so a rebind shows
 * the same state.
 */
package com.valrobex.dodo.topic.fragment;

import android.widget.TextView;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.TopicStatusModel;

final class TopicStatusAdapter$9$1 implements Callback {
    final TopicStatusAdapter$9 zanClick;

    TopicStatusAdapter$9$1(TopicStatusAdapter$9 zanClick) {
        this.zanClick = zanClick;
    }

    @Override
    public final void onSuccess(Object response) {
        // Toggle the like state and update icon and counter
        TopicStatusModel topicStatusModel = this.zanClick.model;
        // 1 - zan maps 0 to 1 and 1 to 0, so the flag must hold only those two values. For
        // example, zan 0 with zanNum 4 becomes zan 1 showing 5.
        topicStatusModel.zan = 1 - topicStatusModel.zan;
        if (this.zanClick.model.zan == 1) {
            this.zanClick.holder.markIcon.setImageDrawable(this.zanClick.adapter.fragment.getResources().getDrawable(R.drawable.topic_zan_active));
            TextView view = this.zanClick.holder.mark;
            TopicStatusModel topicStatusModel2 = this.zanClick.model;
            int i = topicStatusModel2.zanNum + 1;
            topicStatusModel2.zanNum = i;
            view.setText(String.valueOf(i));
            return;
        }
        // Unliking restores the plain icon and lowers the count by one; for example, zanNum 5
        // becomes 4.
        this.zanClick.holder.markIcon.setImageDrawable(this.zanClick.adapter.fragment.getResources().getDrawable(R.drawable.topic_zan));
        TextView view = this.zanClick.holder.mark;
        TopicStatusModel topicStatusModel2 = this.zanClick.model;
        int i = topicStatusModel2.zanNum - 1;
        topicStatusModel2.zanNum = i;
        view.setText(String.valueOf(i));
    }

    /**
     * The model changes only in onSuccess, so after a failure both the model and the row stay as
     * they were.
     */
    @Override
    public final void onFailure(int code, String message) {
    }
}
