/*
 * Handles the storage permission result for request code 233, the code the chooser passes when it
 * asks for read access in onCreate. When access is granted, it loads recent photos and starts
 * album loading on a new thread, and both report back through the activity's listeners. When
 * access is refused, it shows a dialog whose confirm button closes the chooser. It returns false
 * for any other request code.
 */
package com.valrobex.dodo.photo_chooser.photoselector.ui;

import android.Manifest;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.photo_chooser.photoselector.loader.AlbumsLoadCallback;
import com.valrobex.dodo.photo_chooser.photoselector.loader.AlbumsLoadTask;

final class PhotoChooserActivity$3 implements BaseActivity.OnRequestPermissionResult {
    final PhotoChooserActivity activity;
    PhotoChooserActivity$3(PhotoChooserActivity activity){
        this.activity=activity;
    }
    @Override
    public final boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = true;
        if (requestCode == 233) {
            // Only the first entry is checked because onCreate asks for exactly one permission.
            if (!permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new MaterialDialog.Builder(this.activity).positiveText(R.string.confirm).content(this.activity.getString(R.string.no_photo_permission)).callback(new PhotoChooserActivity$3$1(this)).show();
            } else {
                this.activity.photoLoader.loadRecentPhotos(this.activity.photosListener);
                AlbumsLoadTask task = new AlbumsLoadTask(this.activity.photoLoader, new AlbumsLoadCallback(this.activity.photoLoader, this.activity.albumsListener));
                new Thread(task).start();
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
