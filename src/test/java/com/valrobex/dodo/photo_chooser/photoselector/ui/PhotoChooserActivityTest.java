package com.valrobex.dodo.photo_chooser.photoselector.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.topic.PublishMomentActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoChooserActivityTest {
    private static PhotoChooserActivity open(int max) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoChooserActivity.class).putExtra("key_max", max);
        return Screens.start(PhotoChooserActivity.class, intent);
    }

    @Test
    public void withoutAccessToPhotosItExplainsAndCloses() {
        PhotoChooserActivity chooser = open(9);
        chooser.onRequestPermissionsResult(233, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Screens.idle();
        assertTrue(Screens.texts(chooser).contains(chooser.getString(R.string.no_photo_permission)));
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void choosingMoreThanTheRoomLeftIsRefused() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PublishMomentActivityTest.MediaRows());
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG-" + i + ".jpg");
            Files.write(file.toPath(), new byte[(i + 1) * 8 * 1024]);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
            row.put(MediaStore.Images.ImageColumns.SIZE, file.length());
            row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        PhotoChooserActivity chooser = open(1);
        assertTrue(Screens.allowPermissions(chooser));
        GridView grid = (GridView) chooser.findViewById(R.id.gv_photos_ar);
        // the 8 KB picture is too small to be offered
        Screens.waitUntil(() -> grid.getChildCount() == 2);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        Screens.idle();
        ((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
        Screens.idle();
        assertEquals(String.format(chooser.getString(R.string.max_img_limit_reached), 1), ShadowToast.getTextOfLatestToast());
        // the thumbnails load in the background: they land in this test, and not in the next one's start
        Screens.waitUntil(() -> ImageLoader.getInstance().getLoadingUriForView((ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)) == null
                && ImageLoader.getInstance().getLoadingUriForView((ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)) == null);
    }
}
