/*
 * Inflates the status_zan_container layout into the given parent, then binds zanList, a ViewGroup
 * inside it. rootView is the parent itself whenever one is passed.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class StatusZanContainer {
    public ViewGroup rootView;
    @Bind(R.id.zan_list)
    public ViewGroup zanList;

    public StatusZanContainer(Context context, ViewGroup container) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_zan_container, container);
        ButterKnife.bind(this, rootView);
    }
}
