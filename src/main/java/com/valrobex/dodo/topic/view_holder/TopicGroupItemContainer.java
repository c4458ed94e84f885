/*
 * Inflates the topic_group_item_view layout with no parent and injects its image, name and remind
 * views through ButterKnife. Instances come only from create, because the constructor is private.
 */
package com.valrobex.dodo.topic.view_holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class TopicGroupItemContainer {
    @Bind(R.id.image)
    public ImageView image;
    @Bind(R.id.name)
    public TextView name;
    @Bind(R.id.remind)
    public TextView remind;

    public ViewGroup rootView;

    private TopicGroupItemContainer(Context context) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.topic_group_item_view, null);
        // Binding must come after inflation, because it looks up the ids inside rootView.
        ButterKnife.bind(this, rootView);
    }

    public static TopicGroupItemContainer create(Context context) {
        return new TopicGroupItemContainer(context);
    }
}
