/*
 * Applies the gender picked from the list dialog, passing both the enum value and the chosen
 * label.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.model.enumtype.GenderType;

final class UserBasicInfoActivity$23$1 implements MaterialDialog.ListCallback {
    final UserBasicInfoActivity$23 outer;

    UserBasicInfoActivity$23$1(UserBasicInfoActivity$23 outer) {
        this.outer = outer;
    }

    @Override
    public final void onSelection(MaterialDialog dialog, View itemView, int index, CharSequence text) {
        // The row index goes to fromOrdinal, so this assumes the label list is in the same order
        // as the enum's ordinals.
        this.outer.activity.updateGender(GenderType.fromOrdinal(index), text.toString());
    }
}
