package com.valrobex.dodo.photo_chooser.photoselector.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrobex.dodo.photo_chooser.photoselector.model.Album;
import com.valrobex.dodo.photo_chooser.photoselector.ui.PhotoChooserActivity;

import java.util.List;

/**
 * 在主线程把读到的相册交给 OnAlbumsLoadedListener
 */
public final class AlbumsLoadCallback extends Handler {
    final PhotoLoader loader;
    final PhotoChooserActivity.OnAlbumsLoadedListener listener;

    public AlbumsLoadCallback(PhotoLoader loader, PhotoChooserActivity.OnAlbumsLoadedListener listener) {
        super(Looper.getMainLooper());
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        listener.onAlbumsLoaded((List<Album>) msg.obj);
    }
}
