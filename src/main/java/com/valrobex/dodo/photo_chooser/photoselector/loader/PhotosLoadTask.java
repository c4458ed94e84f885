package com.valrobex.dodo.photo_chooser.photoselector.loader;

import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;

import java.util.List;

/**
 * 后台读取一个相册 (null 为最近照片) 的照片, 交给 PhotosLoadCallback
 */
public final class PhotosLoadTask implements Runnable {
    final PhotoLoader loader;
    final String albumName;
    final PhotosLoadCallback callback;

    public PhotosLoadTask(PhotoLoader loader, String albumName, PhotosLoadCallback callback) {
        this.loader = loader;
        this.albumName = albumName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        List<PhotoItem> photos = loader.queryPhotos(albumName);
        callback.sendMessage(callback.obtainMessage(0, photos));
    }
}
