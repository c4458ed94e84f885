/*
 * Inflates the comment layout into a parent and exposes commentList, the group that callers add
 * comment views to and that reset empties.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class StatusCommentContainer {
    @Bind(R.id.comments_list)
    public ViewGroup commentList;

    public ViewGroup rootView;

    public StatusCommentContainer(Context context, ViewGroup rootView) {
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_comment_container, rootView);
        ButterKnife.bind(this, this.rootView);
    }

    /**
     * Removes every child of commentList so the container can be refilled; it relies on the
     * binding done in the constructor to have set commentList.
     */
    public void reset() {
        commentList.removeAllViews();
    }
}
