/*
 * Inflates the zan_and_comment_container layout into the given parent and binds its zan and
 * comment ViewGroups. The caller then fills those two groups.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class ZanAndCommentContainer {
    public ViewGroup rootView;
    @Bind(R.id.zan_container)
    public ViewGroup zan;
    @Bind(R.id.comment_container)
    public ViewGroup comment;

    public ZanAndCommentContainer(Context context, ViewGroup container) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.zan_and_comment_container, container);
        ButterKnife.bind(this, rootView);
    }
}
