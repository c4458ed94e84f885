package com.valrobex.dodo.photo_chooser.photoselector.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrobex.dodo.photo_chooser.photoselector.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表: 相册名和照片数, 当前相册被选中
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Album> albums;

    public AlbumListAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        Album album = getItem(position);
        view.setText(album.name + " (" + album.count + ")");
        view.setSelected(album.selected);
        return view;
    }
}
