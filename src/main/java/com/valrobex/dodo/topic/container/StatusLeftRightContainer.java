/*
 * Inflates a two-column status layout into a parent and exposes its left and right groups for
 * callers to fill.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class StatusLeftRightContainer {
    @Bind(R.id.left)
    public ViewGroup left;
    @Bind(R.id.right)
    public ViewGroup right;

    public ViewGroup rootView;

    public StatusLeftRightContainer(Context context, ViewGroup rootView){
        // The ids are found under rootView, which with a non-null parent is that parent rather
        // than the inflated layout.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_left_right_container,rootView);
        ButterKnife.bind(this,this.rootView);
    }
}
