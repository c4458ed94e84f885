/*
 * Opens a numeric-only input dialog for the body height row on tap, prefilled with the row's
 * current text.
 */
package com.valrobex.dodo.activities.user;

import android.text.InputType;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$3 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$3(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // alwaysCallInputCallback makes the library invoke the input callback on each edit; the
        // update itself happens only in the positive-button callback.
        new MaterialDialog.Builder(this.activity).title(R.string.input_body_height).inputType(InputType.TYPE_CLASS_NUMBER).alwaysCallInputCallback().input(this.activity.getString(R.string.input_body_height), this.activity.bodyHeight.getEndText(), new UserBasicInfoActivity$3$2(this)).callback(new UserBasicInfoActivity$3$1(this)).show();
    }
}
