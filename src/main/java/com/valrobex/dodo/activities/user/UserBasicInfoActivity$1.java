/*
 * Click listener for the avatar container. It opens the avatar-source dialog and passes the
 * activity's temporary avatar file, which the camera result later crops from.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.valrobex.dodo.util.SelectPhotoPopupMenu;

final class UserBasicInfoActivity$1 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$1(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SelectPhotoPopupMenu.showAvatarSourceDialog(activity, activity.tmpAvatarFile);
    }
}
