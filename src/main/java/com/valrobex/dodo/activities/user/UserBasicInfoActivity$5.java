/*
 * Opens a list dialog of political affiliation options from a string array resource when the row
 * is tapped; tapping an item makes the choice.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;

final class UserBasicInfoActivity$5 implements View.OnClickListener {
    final UserBasicInfoActivity activity;

    UserBasicInfoActivity$5(UserBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new MaterialDialog.Builder(this.activity).items(R.array.political_affiliation_items).itemsCallback(new UserBasicInfoActivity$5$1(this)).show();
    }
}
