/*
 * Opens a list dialog of the gender labels from GenderType when the gender row is tapped. The
 * dialog has no confirm button, so tapping an item is the choice.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.model.enumtype.GenderType;

final class UserBasicInfoActivity$23 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$23(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity is passed to getLabels as the context for the label list.
        new MaterialDialog.Builder(this.activity).items(GenderType.getLabels(this.activity)).itemsCallback(new UserBasicInfoActivity$23$1(this)).show();
    }
}
