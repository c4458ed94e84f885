/*
 * Row holder for a user's topic entry. It caches the name, count, entry icon and label views at
 * construction; all binding is done by the caller.
 */
package com.valrobex.dodo.topic.view_holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;

public class UserTopicViewHolder extends RecyclerView.ViewHolder{
    public TextView topicName;
    public TextView topicNumber;
    public ImageView topicEnter;
    public TextView topicLabel;
    /**
     * Each view is looked up once here, so later binds only set values on the cached references.
     */
    public UserTopicViewHolder(@NonNull View itemView) {
        super(itemView);
        this.topicName = (TextView) itemView.findViewById(R.id.topic_name);
        this.topicNumber = (TextView) itemView.findViewById(R.id.topic_number);
        this.topicEnter=(ImageView) itemView.findViewById(R.id.topic_enter);
        this.topicLabel = (TextView) itemView.findViewById(R.id.topic_label);
    }
}
