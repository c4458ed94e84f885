/*
 * Opens a plain-text dialog for the username row on tap, prefilled with the name the row currently
 * shows and using the same prompt string as title and hint.
 */
package com.valrobex.dodo.activities.user;

import android.text.InputType;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$22 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$22(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The positive-button callback does the actual update; the input callback does nothing.
        new MaterialDialog.Builder(this.activity).title(R.string.input_username).inputType(InputType.TYPE_CLASS_TEXT).input(this.activity.getString(R.string.input_username), this.activity.username.getEndText(), new UserBasicInfoActivity$22$2(this)).callback(new UserBasicInfoActivity$22$1(this)).show();
    }
}
