/*
 * Inflates the status-and-comment layout into a given parent and exposes its status group, its
 * zan_and_comment group and its divider as public fields for callers to fill.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class StatusAndCommentContainer {
    @Bind(R.id.status_container)
    public ViewGroup status;
    @Bind(R.id.zan_and_comment_container)
    public ViewGroup zan_and_comment;

    @Bind(R.id.bottom_divider)
    public View bottomDivider;


    public ViewGroup rootView;

    public StatusAndCommentContainer(Context context, ViewGroup rootView){
        // With a non-null parent, inflate attaches the layout and returns that parent, so rootView
        // is the parent passed in and bind searches the whole parent for the ids.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_and_comment_container,rootView);
        ButterKnife.bind(this,this.rootView);
    }

}
