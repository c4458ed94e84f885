package com.valrobex.dodo.photo_chooser.photoselector.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;
import com.valrobex.dodo.photo_chooser.photoselector.ui.PhotoChooserActivity;

import java.util.List;

/**
 * 在主线程把读到的照片交给 OnPhotosLoadedListener
 */
public final class PhotosLoadCallback extends Handler {
    final PhotoLoader loader;
    final PhotoChooserActivity.OnPhotosLoadedListener listener;

    public PhotosLoadCallback(PhotoLoader loader, PhotoChooserActivity.OnPhotosLoadedListener listener) {
        super(Looper.getMainLooper());
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        listener.onPhotosLoaded((List<PhotoItem>) msg.obj);
    }
}
