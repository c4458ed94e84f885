/*
 * Opens the image viewer on the current avatar. The viewer takes a list of URLs under
 * "image_urls", so the single avatar URL is wrapped in a one-item list. The URL is read from
 * userInfo at click time.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.ImageViewerActivity;

import java.util.ArrayList;

final class UserBasicInfoActivity$12 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$12(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(activity.userInfo.avatarUrl);
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putStringArrayListExtra("image_urls", urls);
        activity.startActivity(intent);
    }
}
