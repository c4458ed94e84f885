package com.valrobex.dodo.topic;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ChoosePOIActivity;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.photo_chooser.photoselector.ui.PhotoChooserActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishMomentActivityTest {
    /** The device's media store, holding the rows the test inserts (the columns the photo chooser asks for). */
    public static class MediaRows extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void publishesAMomentWithAPhotoAndAPlaceThatShowsInTheFeed() throws Exception {
        byte[] photo = new byte[20 * 1024];
        Arrays.fill(photo, (byte) 7);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM-0001.jpg");
        Files.write(file.toPath(), photo);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        row.put(MediaStore.Images.ImageColumns.SIZE, (long) photo.length);
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.ImageColumns.DATE_ADDED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9925);
        here.setLongitude(116.3105);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);

        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_topic).performClick();
        Screens.idle();
        main.findViewById(R.id.moments).performClick();
        Screens.idle();
        main.findViewById(R.id.new_moment).performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), main.getString(R.string.fragment_new_moment));
        PublishMomentActivity publish = (PublishMomentActivity) Screens.next(main);
        ((android.widget.EditText) publish.findViewById(R.id.content)).setText("周末去爬山");

        ((ViewGroup) publish.findViewById(R.id.photo_container)).getChildAt(0).performClick();
        PhotoChooserActivity chooser = (PhotoChooserActivity) Screens.next(publish);
        assertTrue(Screens.allowPermissions(chooser));
        GridView grid = (GridView) chooser.findViewById(R.id.gv_photos_ar);
        Screens.waitUntil(() -> grid.getChildCount() == 1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(((CheckBox) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).isChecked());
        shadowOf(chooser).clickMenuItem(R.id.confirm_selected_photos);
        Screens.returnResult(chooser, publish);
        assertEquals(2, ((ViewGroup) publish.findViewById(R.id.photo_container)).getChildCount());

        publish.findViewById(R.id.position_container).performClick();
        ChoosePOIActivity places = (ChoosePOIActivity) Screens.next(publish);
        Screens.waitUntil(() -> Screens.texts(places).contains("39.992500°N, 116.310500°E"));
        Screens.click(places, "39.992500°N, 116.310500°E");
        Screens.returnResult(places, publish);
        assertEquals("39.992500°N, 116.310500°E", ((android.widget.TextView) publish.findViewById(R.id.location_text)).getText().toString());

        shadowOf(publish).clickMenuItem(R.id.publish);
        Screens.waitUntil(publish::isFinishing);
        JSONObject moment = StubServer.records("moments").get(StubServer.records("moments").size() - 1);
        assertEquals("周末去爬山", moment.optString("content"));
        assertEquals("39.992500°N, 116.310500°E", moment.optJSONObject("location").optString("name"));
        String image = moment.optJSONArray("images").optString(0);
        assertTrue(image, image.startsWith("http://cdn.app.example/"));
        assertArrayEquals(photo, StubServer.uploadedFile(image.substring("http://cdn.app.example/".length())));

        Screens.returnResult(publish, main);
        Screens.waitUntil(() -> Screens.texts(main).contains("周末去爬山"));
        View item = find(main.getWindow().getDecorView(), "周末去爬山");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        ((ViewGroup) item.findViewById(R.id.photo_container)).getChildAt(0).performClick();
        Activity viewer = Screens.next(main);
        assertEquals(ImageViewerActivity.class, viewer.getClass());
        assertEquals("1/1", viewer.getTitle().toString());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aMomentWithoutTextOrPhotosIsRefused() {
        Screens.login("13800000001", "zhangwei123");
        PublishMomentActivity publish = Screens.start(PublishMomentActivity.class);
        int before = StubServer.records("moments").size();
        shadowOf(publish).clickMenuItem(R.id.publish);
        Screens.idle();
        assertTrue(Screens.texts(publish).contains(publish.getString(R.string.topic_content_empty)));
        Screens.settle(300);
        assertEquals(before, StubServer.records("moments").size());
    }

    @Test
    public void aPublishThatCannotReachTheServerClosesItsProgressDialog() throws Exception {
        Screens.login("13800000001", "zhangwei123");
        PublishMomentActivity publish = Screens.start(PublishMomentActivity.class);
        ((android.widget.EditText) publish.findViewById(R.id.content)).setText("周末去爬山");
        StubServer.stop();
        try {
            shadowOf(publish).clickMenuItem(R.id.publish);
            assertTrue(Screens.dialog() != null);
            Screens.waitUntil(() -> Screens.dialog() == null);
            assertTrue(!publish.isFinishing());
        } finally {
            StubServer.start();
        }
    }
}
