/*
 * Input callback held by a UserBasicInfoActivity$2 owner. Its onInput does nothing, so typing
 * triggers no work.
 */
package com.valrobex.dodo.activities.user;

import com.afollestad.materialdialogs.MaterialDialog;

final class UserBasicInfoActivity$2$2 implements MaterialDialog.InputCallback {
    final UserBasicInfoActivity$2 owner;

    UserBasicInfoActivity$2$2(UserBasicInfoActivity$2 positionListener) {
        owner = positionListener;
    }

    @Override
    public final void onInput(MaterialDialog dialog, CharSequence input) {
    }
}
