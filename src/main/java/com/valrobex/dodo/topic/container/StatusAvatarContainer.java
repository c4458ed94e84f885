/*
 * Inflates the avatar layout into a parent and binds its avatar ImageView for callers to load an
 * image into.
 */
package com.valrobex.dodo.topic.container;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class StatusAvatarContainer {
    @Bind(R.id.avatar)
    public ImageView avatar;

    public View rootView;

    public StatusAvatarContainer(Context context, ViewGroup rootView){
        // The inflate result is kept as a plain View with no ViewGroup cast; with a non-null
        // parent it is that parent.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.status_avatar_container,rootView);
        ButterKnife.bind(this,this.rootView);
    }
}
