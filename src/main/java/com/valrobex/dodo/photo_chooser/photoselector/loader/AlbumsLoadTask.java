package com.valrobex.dodo.photo_chooser.photoselector.loader;

import com.valrobex.dodo.photo_chooser.photoselector.model.Album;

import java.util.List;

/**
 * 后台读取相册列表, 交给 AlbumsLoadCallback
 */
public final class AlbumsLoadTask implements Runnable {
    final PhotoLoader loader;
    final AlbumsLoadCallback callback;

    public AlbumsLoadTask(PhotoLoader loader, AlbumsLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void run() {
        List<Album> albums = loader.queryAlbums();
        callback.sendMessage(callback.obtainMessage(0, albums));
    }
}
