package com.valrobex.dodo.util;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

import java.io.File;

/**
 * 选择头像来源: 相册或相机 (结果由 ImagePickerListener 以 9162/9163 请求码返回)
 */
public final class SelectPhotoPopupMenu {

    public static void showAvatarSourceDialog(Activity activity, File tempFile) {
        String[] items = {activity.getString(R.string.avatar_choose_local_photo), activity.getString(R.string.avatar_take_photo)};
        new MaterialDialog.Builder(activity)
                .title(R.string.avatar_choose_photo_source)
                .items(items)
                .itemsCallback(new ImagePickerListener(activity, tempFile))
                .show();
    }
}
