/*
 * Click listener that applies a gender and its label, both captured when the listener was created.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.valrobex.dodo.model.enumtype.GenderType;

final class UserBasicInfoActivity$9 implements View.OnClickListener {
    final UserBasicInfoActivity activity;
    final GenderType gender;
    final String text;

    UserBasicInfoActivity$9(UserBasicInfoActivity activity, GenderType gender, String text) {
        this.activity = activity;
        this.gender = gender;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Each click repeats the same update with the stored enum value and label text.
        this.activity.updateGender(this.gender, this.text);
    }
}
