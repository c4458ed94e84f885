package com.valrobex.dodo.photo_chooser.photoselector.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.valrobex.dodo.photo_chooser.photoselector.model.Album;
import com.valrobex.dodo.photo_chooser.photoselector.model.PhotoItem;
import com.valrobex.dodo.photo_chooser.photoselector.ui.PhotoChooserActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取照片和相册. 查询在后台线程里进行 (PhotosLoadTask, AlbumsLoadTask),
 * 结果由 PhotosLoadCallback / AlbumsLoadCallback 交回主线程.
 */
public class PhotoLoader {

    /**
     * 最近照片最多显示的张数
     */
    private static final int RECENT_LIMIT = 100;

    /**
     * 小于10KB的图片不显示
     */
    private static final long MIN_SIZE = 1024 * 10;

    private final ContentResolver resolver;

    public PhotoLoader(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * 在后台加载最近的照片, 完成后在主线程调用 listener
     */
    public void loadRecentPhotos(PhotoChooserActivity.OnPhotosLoadedListener listener) {
        new Thread(new PhotosLoadTask(this, null, new PhotosLoadCallback(this, listener))).start();
    }

    /**
     * @param albumName 相册名, null 表示最近的照片
     */
    List<PhotoItem> queryPhotos(@Nullable String albumName) {
        String selection = albumName == null ? null : MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?";
        String[] selectionArgs = albumName == null ? null : new String[]{albumName};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE},
                selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        List<PhotoItem> photos = new ArrayList<>();
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                if (cursor.getLong(1) > MIN_SIZE) {
                    photos.add(new PhotoItem(cursor.getString(0)));
                }
                if (albumName == null && photos.size() >= RECENT_LIMIT) {
                    break;
                }
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    /**
     * 所有相册, 第一项是"最近照片"
     */
    List<Album> queryAlbums() {
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE},
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        List<Album> albums = new ArrayList<>();
        Album recent = new Album(PhotoChooserActivity.recentPhotosName, 0);
        recent.selected = true;
        albums.add(recent);
        if (cursor == null) {
            return albums;
        }
        Map<String, Album> albumsByName = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                if (cursor.getLong(1) <= MIN_SIZE) {
                    continue;
                }
                recent.count++;
                String name = cursor.getString(0);
                Album album = albumsByName.get(name);
                if (album == null) {
                    album = new Album(name, 0);
                    albumsByName.put(name, album);
                }
                album.count++;
            }
        } finally {
            cursor.close();
        }
        albums.addAll(albumsByName.values());
        return albums;
    }
}
