/*
 * Row holder for a slider carousel; sliderShow is not assigned here, so the caller must set it
 * before resetViewHolder runs.
 */
package com.valrobex.dodo.topic.view_holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;

public class AdvertisementViewHolder extends RecyclerView.ViewHolder{
    public SliderLayout sliderShow;
    public AdvertisementViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    public void resetViewHolder(){
        sliderShow.removeAllSliders();
    }
}
