package com.valrobex.dodo.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class CameraAndGalleryUtil {

    /**
     * 选择从相册或者打开相机来获取图片
     * @param activity 和此过程有关的Activity
     * @param tempFile 缓存文件
     */
    public static void showChooseFromCameraOrGalleryDialog(@NonNull final Activity activity, @NonNull final File tempFile) {
        String items[] = {activity.getString(R.string.avatar_choose_local_photo), activity.getString(R.string.avatar_take_photo)};

        (new MaterialDialog.Builder(activity)).title(R.string.avatar_choose_photo_source).items(items).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                switch (position) {
                    case 0:
                        Crop.pickImage(activity);
                        break;
                    case 1:
                        Crop.pickFromCamera(activity, tempFile);
                        break;
                }
            }
        }).show();
    }
}
