/*
 * Inflates the status content layout into a parent and exposes a text group and an images group
 * for callers to fill.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class StatusContentContainer {
    @Bind(R.id.text)
    public ViewGroup text;
    @Bind(R.id.images)
    public ViewGroup images;


    public ViewGroup rootView;

    public StatusContentContainer(Context context, ViewGroup rootView){
        // The ViewGroup cast holds because inflate returns the parent when one is given.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_content_container,rootView);
        ButterKnife.bind(this,this.rootView);
    }
}
