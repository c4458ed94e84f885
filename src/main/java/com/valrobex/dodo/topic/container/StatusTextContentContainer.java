/*
 * Inflates the status text layout into a parent and exposes a content TextView and a moreContent
 * TextView.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class StatusTextContentContainer {
    @Bind(R.id.content)
    public TextView content;
    @Bind(R.id.content_more)
    public TextView moreContent;

    public View rootView;

    public StatusTextContentContainer(Context context,ViewGroup rootView){
        // rootView is kept as a View without a cast; with a non-null parent, inflate returns that
        // parent and bind searches it for both ids.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.status_text_content_container,rootView);
        ButterKnife.bind(this,this.rootView);
    }
}
