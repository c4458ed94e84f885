/*
 * Click listener that applies a username captured when the listener was created.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

final class UserBasicInfoActivity$8 implements View.OnClickListener {
    final UserBasicInfoActivity activity;
    final String username;

    UserBasicInfoActivity$8(UserBasicInfoActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public final void onClick(View view) {
        // The same captured value is applied on every click.
        this.activity.updateUsername(this.username);
    }
}
