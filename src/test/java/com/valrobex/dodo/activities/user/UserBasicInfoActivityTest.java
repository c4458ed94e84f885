package com.valrobex.dodo.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.soundcloud.android.crop.CropImageActivity;
import com.valrobex.dodo.views.widgets.wheel.WheelView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserBasicInfoActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    private static UserBasicInfoActivity open() {
        UserBasicInfoActivity screen = Screens.start(UserBasicInfoActivity.class);
        Screens.waitUntil(() -> "张伟".equals(row(screen, R.id.username)));
        return screen;
    }

    private static String row(Activity screen, int id) {
        return ((SelectableBeginEndTwoTextView) screen.findViewById(id)).getEndText();
    }

    private static JSONObject me() {
        return StubServer.userByPhone("13800000001");
    }

    @Test
    public void renamesTheUserAndTheUserCenterShowsTheNewName() {
        UserCenterActivity center = Screens.start(UserCenterActivity.class);
        Screens.waitUntil(() -> Screens.texts(center).contains("张伟"));
        center.findViewById(R.id.edit_user_info).performClick();
        UserBasicInfoActivity screen = (UserBasicInfoActivity) Screens.next(center);
        Screens.waitUntil(() -> "张伟".equals(row(screen, R.id.username)));

        screen.findViewById(R.id.username).performClick();
        MaterialDialog dialog = (MaterialDialog) Screens.dialog();
        dialog.getInputEditText().setText("张小伟");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Screens.waitUntil(() -> "张小伟".equals(me().optString("name")));
        Screens.waitUntil(() -> Screens.texts(center).contains("张小伟"));
        assertEquals("张小伟", row(screen, R.id.username));
    }

    @Test
    public void choosesTheGender() {
        UserBasicInfoActivity screen = open();
        screen.findViewById(R.id.gender).performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), "女");
        Screens.waitUntil(() -> "女".equals(row(screen, R.id.gender)));
        assertEquals(2, me().optInt("sex"));
    }

    @Test
    public void aGenderChosenWithoutTheServerEndsTheLoadingDialog() {
        UserBasicInfoActivity screen = open();
        screen.findViewById(R.id.gender).performClick();
        StubServer.stop();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), "女");
        Screens.waitUntil(() -> Screens.texts(screen).contains(screen.getString(R.string.update_failure_and_try_again)));
        assertNull(Screens.dialog());
    }

    @Test
    public void setsTheBirthdayButNotOneInTheFuture() {
        UserBasicInfoActivity screen = open();
        screen.findViewById(R.id.date_of_birth).performClick();
        Screens.idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(2099, 0, 1);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Screens.settle(300);
        assertEquals("1998-05-12", me().optString("birthday"));

        screen.findViewById(R.id.date_of_birth).performClick();
        Screens.idle();
        picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(1997, 11, 3);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Screens.waitUntil(() -> "1997-12-03".equals(row(screen, R.id.date_of_birth)));
        assertEquals("1997-12-03", me().optString("birthday"));
    }

    @Test
    public void choosesTheHometownFromTheProvinceAndCityWheels() {
        UserBasicInfoActivity screen = open();
        screen.findViewById(R.id.hometown).performClick();
        MaterialDialog dialog = (MaterialDialog) Screens.dialog();
        ((WheelView) dialog.findViewById(R.id.province)).setCurrentItem(1);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> "上海".equals(row(screen, R.id.hometown)));
        assertEquals("310100", me().optString("city_id"));
    }

    @Test
    public void choosesTheSchoolFromTheSchoolList() {
        UserBasicInfoActivity screen = open();
        screen.findViewById(R.id.school).performClick();
        Activity schools = Screens.next(screen);
        Screens.settle(300);
        Screens.searchView(schools).setQuery("清华", false);
        Screens.waitUntil(() -> Screens.texts(schools).contains("清华大学"));
        Screens.click(schools, "清华大学");
        Screens.returnResult(schools, screen);
        Screens.waitUntil(() -> "清华大学".equals(row(screen, R.id.school)));
        // the row shows the choice at once, before the server has saved it
        Screens.waitUntil(() -> "清华大学".equals(me().optJSONArray("education").optJSONObject(0).optString("school")));
    }

    @Test
    public void uploadsAnAvatarFromTheGalleryCroppedToASquare() throws Exception {
        UserBasicInfoActivity screen = open();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.avatar_container).performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), screen.getString(R.string.avatar_choose_local_photo));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.idle();

        Activity crop = Screens.next(screen);
        Screens.settle(500);
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        Screens.waitUntil(crop::isFinishing);
        Screens.returnResult(crop, screen);

        Screens.waitUntil(() -> me().optString("avatar").startsWith("http://cdn.app.example/"));
        String key = me().optString("avatar").substring("http://cdn.app.example/".length());
        assertNotNull(StubServer.uploadedFile(key));

        screen.findViewById(R.id.avatar_image_view).performClick();
        Activity viewer = Screens.next(screen);
        assertEquals(ImageViewerActivity.class, viewer.getClass());
        assertEquals("1/1", viewer.getTitle().toString());
    }

    @Test
    public void cropsAPhotoTakenWithTheCamera() throws Exception {
        UserBasicInfoActivity screen = open();
        screen.findViewById(R.id.avatar_container).performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), screen.getString(R.string.avatar_take_photo));
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Uri.fromFile(screen.tmpAvatarFile), photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getData());
    }
}
