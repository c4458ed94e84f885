/*
 * Applies the political affiliation chosen from the list dialog.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class UserBasicInfoActivity$5$1 implements MaterialDialog.ListCallback {
    final UserBasicInfoActivity$5 outer;

    UserBasicInfoActivity$5$1(UserBasicInfoActivity$5 outer) {
        this.outer = outer;
    }

    @Override
    public final void onSelection(MaterialDialog dialog, View itemView, int index, CharSequence text) {
        // The item's displayed text is passed on, not its index, so the stored value is whatever
        // the string array holds for that row.
        this.outer.activity.updatePoliticalAffiliation(text.toString());
    }
}
