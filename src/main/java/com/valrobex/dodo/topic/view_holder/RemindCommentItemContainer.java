/*
 * Builds one comment row for a remind topic by inflating its layout and caching the avatar,
 * content, reply button and reply-to views.
 */
package com.valrobex.dodo.topic.view_holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;

public class RemindCommentItemContainer {
    public ViewGroup view;

    public ImageView avatar;
    public TextView content;
    public TextView replyButton;

    public TextView replyTo;

    /**
     * Each call inflates a new view tree, so every comment shown needs its own instance.
     */
    public static RemindCommentItemContainer newInstance(Context context){
        RemindCommentItemContainer itemContainer = new RemindCommentItemContainer();
        // With a null parent the inflated root is not attached anywhere, and the caller must add
        // view to a container itself.
        itemContainer.view = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.remind_topic_comment_item,
                null);
        itemContainer.avatar = (ImageView)itemContainer.view.findViewById(R.id.avatar);
        itemContainer.content = (TextView)itemContainer.view.findViewById(R.id.content);
        itemContainer.replyButton = (TextView)itemContainer.view.findViewById(R.id.reply);
        itemContainer.replyTo = (TextView)itemContainer.view.findViewById(R.id.reply_to);
        return itemContainer;
    }

}
