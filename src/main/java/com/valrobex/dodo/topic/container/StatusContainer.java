/*
 * Inflates a three-part status layout into a parent and exposes its header, body and footer groups
 * as slots for callers to fill.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class StatusContainer {
    @Bind(R.id.header)
    public ViewGroup header;
    @Bind(R.id.body)
    public ViewGroup body;
    @Bind(R.id.footer)
    public ViewGroup footer;

    public ViewGroup rootView;

    public StatusContainer(Context context,ViewGroup rootView){
        // bind must follow inflate because the three ids are searched for under rootView, which is
        // the parent once the layout is attached.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_container,rootView);
        ButterKnife.bind(this,this.rootView);
    }
}
