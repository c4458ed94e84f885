/*
 * Opens a plain-text dialog for the race row on tap, prefilled with the row's current text and
 * titled and hinted with the race prompt.
 */
package com.valrobex.dodo.activities.user;

import android.text.InputType;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$4 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$4(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only the positive-button callback acts on the entered text.
        new MaterialDialog.Builder(this.activity).title(R.string.input_race).inputType(InputType.TYPE_CLASS_TEXT).input(this.activity.getString(R.string.input_race), this.activity.race.getEndText(), new UserBasicInfoActivity$4$2(this)).callback(new UserBasicInfoActivity$4$1(this)).show();
    }
}
