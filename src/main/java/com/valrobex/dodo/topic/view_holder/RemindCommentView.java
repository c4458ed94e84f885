/*
 * Inflates the remind_topic_comment_item layout and keeps references to its avatar, content and
 * reply views, for callers that build the row outside a RecyclerView.
 */
package com.valrobex.dodo.topic.view_holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.R;

public final class RemindCommentView {
    public ViewGroup rootView;
    public ImageView avatar;
    public TextView content;
    public TextView reply;
    public TextView replyTo;

    public static RemindCommentView inflate(Context context) {
        RemindCommentView view = new RemindCommentView();
        // The layout is inflated without a parent, so the caller must add rootView to a container
        // itself.
        view.rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.remind_topic_comment_item, null);
        view.avatar = (ImageView) view.rootView.findViewById(R.id.avatar);
        view.content = (TextView) view.rootView.findViewById(R.id.content);
        view.reply = (TextView) view.rootView.findViewById(R.id.reply);
        view.replyTo = (TextView) view.rootView.findViewById(R.id.reply_to);
        return view;
    }
}
