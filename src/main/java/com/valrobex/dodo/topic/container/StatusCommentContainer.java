package com.valrobex.dodo.topic.container;

import android.view.ViewGroup;

import butterknife.Bind;

import com.valrobex.dodo.R;

public class StatusCommentContainer {
    @Bind(R.id.comments_list)
    public ViewGroup commentList;
}
