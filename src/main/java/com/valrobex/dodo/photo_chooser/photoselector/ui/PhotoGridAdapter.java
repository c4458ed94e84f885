package com.valrobex.dodo.photo_chooser.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 三列的照片网格
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<PhotoItem> photos;
    private final int itemWidth;
    private final PhotoItemView.PhotoCheckListener checkListener;
    private final View.OnClickListener itemClickListener;

    public PhotoGridAdapter(Context context, ArrayList<PhotoItem> photos, int screenWidth,
                            PhotoItemView.PhotoCheckListener checkListener,
                            PhotoItemView.PhotoClickListener clickListener,
                            View.OnClickListener itemClickListener) {
        this.context = context;
        this.photos = photos;
        this.itemWidth = screenWidth / 3;
        this.checkListener = checkListener;
        this.itemClickListener = itemClickListener;
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemView itemView;
        if (convertView instanceof PhotoItemView) {
            itemView = (PhotoItemView) convertView;
        } else {
            itemView = new PhotoItemView(context, checkListener);
            itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            itemView.setOnClickListener(itemClickListener);
        }
        itemView.setPhoto(getItem(position));
        return itemView;
    }
}
