/*
 * Shows and edits the signed-in user's basic profile. onCreate binds the views, requests the
 * profile and gives each row its click listener. The profile callback stores userInfo and calls
 * showUserInfo to fill the rows. Edits reach the server through updateUserField, which adds the
 * user id, posts the fields, updates the row's text on success and offers a retry listener on
 * failure. Avatar changes run through onActivityResult: a picked or captured image goes through a
 * square crop, and the cropped file is uploaded, shown and deleted.
 */
package com.valrobex.dodo.activities.user;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.model.enumtype.GenderType;
import com.valrobex.dodo.model.enumtype.WorkStatus;
import com.valrobex.dodo.util.BitmapUtils;
import com.valrobex.dodo.util.ImageUploader;
import com.valrobex.dodo.util.ImageUploader.UploadType;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.ProvinceCityHorizontalLinearLayout;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UserBasicInfoActivity extends BaseActivity2{

    @Bind(R.id.avatar_image_view)
    CircleImageView avatarImageView;
    @Bind(R.id.avatar_container)
    RelativeLayout avatarContainer;
    @Bind(R.id.username)
    SelectableBeginEndTwoTextView username;
    @Bind(R.id.gender)
    SelectableBeginEndTwoTextView gender;
    @Bind(R.id.date_of_birth)
    SelectableBeginEndTwoTextView dateOfBirth;
    @Bind(R.id.hometown)
    SelectableBeginEndTwoTextView hometown;
    @Bind(R.id.school)
    SelectableBeginEndTwoTextView school;
    @Bind(R.id.major)
    SelectableBeginEndTwoTextView major;
    @Bind(R.id.company)
    SelectableBeginEndTwoTextView company;
    @Bind(R.id.position)
    SelectableBeginEndTwoTextView position;
    @Bind(R.id.body_height)
    SelectableBeginEndTwoTextView bodyHeight;
    @Bind(R.id.race)
    SelectableBeginEndTwoTextView race;
    @Bind(R.id.political_affiliation)
    SelectableBeginEndTwoTextView political_affiliation;
    @Bind(R.id.language)
    SelectableBeginEndTwoTextView language;
    @Bind(R.id.source_place)
    SelectableBeginEndTwoTextView sourcePlace;

    /**
     * Holds the last profile received from the server. It stays null until the profile callback
     * succeeds, and the update methods read workId and educationId from it.
     */
    UserBasicInfo userInfo;
    /**
     * Camera target for a new avatar. The camera result crops from this file, and it is deleted
     * after any crop result.
     */
    File tmpAvatarFile;
    /**
     * Upload progress dialog, kept in a field so the upload callbacks built in onActivityResult
     * can reach it.
     */
    MaterialDialog progressDialog;
    ProvinceCityHorizontalLinearLayout provinceCityPicker;
    ProvinceCityHorizontalLinearLayout secondaryProvinceCityPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_basic_info);
        if (getSupportActionBar()!=null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        // The profile arrives asynchronously, so rows stay empty until the callback sets userInfo
        // and calls showUserInfo.
        UserApi.getUserInfo(null, new UserBasicInfoActivity$18(this), false);
        // The timestamp in the name, as in tmp_avatar_<millis>.jpg, gives each activity instance
        // its own temporary file.
        tmpAvatarFile = new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + System.currentTimeMillis() + ".jpg");

        avatarContainer.setOnClickListener(new UserBasicInfoActivity$1(this));

        avatarImageView.setOnClickListener(new UserBasicInfoActivity$12(this));

        username.setOnClickListener(new UserBasicInfoActivity$22(this));

        gender.setOnClickListener(new UserBasicInfoActivity$23(this));

        dateOfBirth.setOnClickListener(new UserBasicInfoActivity$24(this));

        hometown.setOnClickListener(new UserBasicInfoActivity$25(this));

        Toast.makeText(this, R.string.finish_resume, Toast.LENGTH_SHORT).show();
        school.setOnClickListener(new UserBasicInfoActivity$26(this));

        major.setOnClickListener(new UserBasicInfoActivity$27(this));

        company.setOnClickListener(new UserBasicInfoActivity$28(this));

        position.setOnClickListener(new UserBasicInfoActivity$2(this));

        bodyHeight.setOnClickListener(new UserBasicInfoActivity$3(this));

        race.setOnClickListener(new UserBasicInfoActivity$4(this));

        political_affiliation.setOnClickListener(new UserBasicInfoActivity$5(this));

        language.setOnClickListener(new UserBasicInfoActivity$6(this));

        sourcePlace.setOnClickListener(new UserBasicInfoActivity$7(this));
    }

    void showUserInfo() {
        // Only the thumbnail is loaded here; tapping the avatar opens the full avatarUrl in the
        // viewer.
        Picasso.with(this).load(userInfo.getThumbnailAvatar()).into(avatarImageView, null);
        username.setEndText(userInfo.userName);
        // Null values are skipped, so these rows keep whatever text they already had.
        if (userInfo.gender!=null) gender.setEndText(userInfo.gender.getLabel(this));
        if (userInfo.birthday!=null) dateOfBirth.setEndText(userInfo.birthday);
        if (userInfo.city!=null) hometown.setEndText(userInfo.city.name);
        school.setEndText(userInfo.school);
        major.setEndText(userInfo.major);
        // For any status other than IN_WORK, the company and position rows are hidden rather than
        // filled.
        if (userInfo.status==WorkStatus.IN_WORK) {
            company.setEndText(userInfo.company);
            position.setEndText(userInfo.position);
        } else {
            company.setVisibility(View.GONE);
            position.setVisibility(View.GONE);
        }
    }

    /**
     * Each update method maps one row to its server field names and builds the matching retry
     * listener, so a failed save can be retried with the same value.
     */
    void updateUsername(String userName) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("name", userName);
        updateUserField(parameters, username, userName, new UserBasicInfoActivity$8(this, userName));
    }

    void updateGender(GenderType newGender, String label) {
        HashMap<String, String> parameters = new HashMap<>();
        // The gender is sent as its numeric value, while the row shows the label passed in.
        parameters.put("sex", String.valueOf(newGender.value));
        updateUserField(parameters, gender, label, new UserBasicInfoActivity$9(this, newGender, label));
    }

    void updateBirthday(String value) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("birthday", value);
        updateUserField(parameters, dateOfBirth, value, new UserBasicInfoActivity$10(this, value));
    }

    void updateHometown(CityModel model) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("city_id", model.id);
        updateUserField(parameters, hometown, model.name, new UserBasicInfoActivity$11(this, model));
    }

    void updateCompany(String value) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("work_id", userInfo.workId);
        parameters.put("company", value);
        updateUserField(parameters, company, value, new UserBasicInfoActivity$15(this, value));
    }

    void updatePosition(String value) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("work_id", userInfo.workId);
        parameters.put("position", value);
        updateUserField(parameters, position, value, new UserBasicInfoActivity$16(this, value));
    }

    //以下几项暂未提交到服务器，只做提示
    void updateBodyHeight(String value) {
        Toast.makeText(this, "todo update body height:" + value, Toast.LENGTH_LONG).show();
    }

    void updateRace(String value) {
        Toast.makeText(this, "todo update Race:" + value, Toast.LENGTH_LONG).show();
    }

    void updatePoliticalAffiliation(String value) {
        Toast.makeText(this, "todo update Political:" + value, Toast.LENGTH_LONG).show();
    }

    void updateLanguage(String value) {
        Toast.makeText(this, "todo update Language:" + value, Toast.LENGTH_LONG).show();
    }

    void updateSourcePlace(String value) {
        Toast.makeText(this, "todo update SourcePlace:" + value, Toast.LENGTH_LONG).show();
    }

    /**
     * Shared save path for every editable row. It shows an indeterminate loading dialog, adds "id"
     * to the caller's map, and posts the map. On success, and only then, it writes value into
     * textView. On failure it shows a snackbar whose retry action runs retryListener, which
     * rebuilds and resends the request.
     */
    final void updateUserField(HashMap<String, String> parameters, final SelectableBeginEndTwoTextView textView, final String value, final View.OnClickListener retryListener) {
        final MaterialDialog dialog = new MaterialDialog.Builder(UserBasicInfoActivity.this).content(R.string.loading).progress(true, 0).show();
        CurrentUser.getInstance();
        // The caller's map is changed in place, so "id" always overrides any "id" the caller had
        // put there.
        parameters.put("id", CurrentUser.getUserId());
        ApiClient.post("https://api.jobsite.example/v2/user/basic_info", parameters, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Checking isShowing avoids dismissing a dialog that is already gone.
                if (dialog.isShowing()) dialog.dismiss();
                try {
                    new StringBuilder("onSuccess : ").append(response.toString());
                    Snackbar.make(getContentView(), R.string.update_success, Snackbar.LENGTH_LONG).show();
                    textView.setEndText(value);
                    textView.setEndTextColor(R.color.color_primary);
                    //发送广播，更新用户信息
                    Intent intent = new Intent();
                    // A local broadcast tells other screens in the app that the current user's
                    // info changed, so they can reload it.
                    intent.setAction("com.dodo.local_broadcast.current_user_info_updated");
                    LocalBroadcastManager.getInstance(UserBasicInfoActivity.this).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorMsgString, Throwable e) {
                if (dialog.isShowing()) dialog.dismiss();
                new StringBuilder().append(statusCode).append("   ").append(errorMsgString);
                // The retry action does not reuse this request; it calls retryListener, which
                // builds a new parameter map and calls updateUserField again.
                Snackbar.make(getContentView(), R.string.update_failure_and_try_again, Snackbar.LENGTH_LONG).setAction(R.string.try_again, retryListener).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // When the error body is JSON, it is turned into a string and handed to the string
                // overload, so both failure paths show the same snackbar. A null body becomes the
                // text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A search result carries either "result_school_value" for a school or "result" for a
            // major. The school key is checked first, so a result that has both updates only the
            // school.
            case 12345://搜索学校、专业
                if (data!=null&&data.hasExtra("result_school_value")) {
                    final String value = data.getStringExtra("result_school_value");
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("education_id", userInfo.educationId);
                    parameters.put("school", value);
                    updateUserField(parameters, school, value, new UserBasicInfoActivity$13(this, value));
                    // The row shows the new value at once, before the server answers. A failed
                    // save therefore leaves the unsaved value visible, with the retry snackbar.
                    school.setEndText(value);
                } else if (data != null && data.hasExtra("result")) {
                    final String result = data.getStringExtra("result");
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("education_id", userInfo.educationId);
                    parameters.put("major", result);
                    updateUserField(parameters, major, result, new UserBasicInfoActivity$14(this, result));
                    major.setEndText(result);
                }
                break;
            // A gallery pick returns the image's Uri in data, and that Uri is passed straight to
            // the cropper.
            case Crop.REQUEST_PICK://从文件中读取图片
                if (resultCode==RESULT_OK) {
                    startCrop(data.getData());
                }
                break;
            // The camera writes to tmpAvatarFile, so the crop source is that file rather than
            // anything in data.
            case 9163://拍照
                if (resultCode == RESULT_OK) {
                    startCrop(Uri.fromFile(tmpAvatarFile));
                }
                break;
            case Crop.REQUEST_CROP://剪裁
                if (resultCode == Crop.RESULT_ERROR) {
                    // A crop error comes back as a serializable Throwable under "error", and its
                    // message is shown to the user.
                    Toast.makeText(this, ((Throwable) data.getSerializableExtra("error")).getMessage(), Toast.LENGTH_SHORT).show();
                } else if (resultCode == RESULT_OK) {
                    // The cropper reports its output Uri under MediaStore.EXTRA_OUTPUT. This is
                    // the cache-dir PNG that startCrop chose.
                    final Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    // The bitmap is decoded before uploading, so the success handler can show it
                    // without reading the file again.
                    final Bitmap bitmap = BitmapUtils.decodeBitmap(this, uri);
                    final File croppedFile = new File(uri.getPath());
                    final JsonHttpResponseHandler jsonResponseHandler = new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            //发送更新用户信息广播
                            Intent intent = new Intent();
                            intent.setAction("com.dodo.local_broadcast.current_user_info_updated");
                            LocalBroadcastManager.getInstance(UserBasicInfoActivity.this).sendBroadcast(intent);
                            avatarImageView.setImageBitmap(bitmap);
                            // The cropped file is deleted on both success and failure, so the
                            // cache does not keep uploaded or failed crops.
                            croppedFile.delete();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                            super.onFailure(statusCode, headers, response, e);
                            new StringBuilder().append(statusCode).append("  ").append(response);
                            croppedFile.delete();
                        }
                    };
                    // The dialog is determinate, from 0 to 100, so upload progress can be shown as
                    // a percentage.
                    progressDialog = new MaterialDialog.Builder(UserBasicInfoActivity.this).title(R.string.uploading_avatar).progress(false, 100).show();
                    ImageUploader.getInstance().uploadFile(UploadType.AVATAR,
                            ImageUploader.generateKey(croppedFile.getAbsolutePath()),
                            croppedFile,
                            new UserBasicInfoActivity$20(this, jsonResponseHandler),
                            new UserBasicInfoActivity$21(this));
                }
                // This runs for every crop result, whether error, success or cancel. So the camera
                // file never outlives one crop attempt, even though the upload above is still
                // running.
                if (tmpAvatarFile.exists()) tmpAvatarFile.delete();
                break;
            default:
                break;
        }
    }

    /**
     * Each crop gets a new cache file named by the current milliseconds, so repeated crops do not
     * overwrite one another.
     */
    private void startCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".png"));
        // withAspect(1, 1) forces a square avatar, and withMaxSize caps both sides at 1080 pixels.
        // For example, a 3000×2000 photo yields at most a 1080×1080 crop.
        Crop.of(source, destination).withMaxSize(1080, 1080).withAspect(1, 1).start(this);
    }
}
