/*
 * Handles a click that shares a job position with friends. When the user is logged in, it copies
 * the model's id, company logo, title and company name into a SharedMessageContent and opens the
 * friend list activity with that content and a share action. Otherwise it shows the login-required
 * prompt.
 */
package com.valrobex.dodo.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.user.UserFriendActivity;
import com.valrobex.dodo.im.SharedMessageContent;
import com.valrobex.dodo.model.PositionDetailModel;

public final class PositionShareClickListener implements View.OnClickListener{

    final PositionDetailModel model;
    final Context context;
    public PositionShareClickListener(PositionDetailModel model, Context context) {
        this.model = model;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Reads a static login flag on MainActivity, so the check reflects whatever that flag
        // holds when the click happens.
        if (MainActivity.loggedIn) {
            SharedMessageContent content = new SharedMessageContent();
            content.setPositionID(model.id);
            content.setPortrait(model.companyLogo);
            content.setPositionName(model.title);
            content.setCompanyName(model.companyName);

            Intent intent = new Intent(context, UserFriendActivity.class);
            // The receiving activity reads the content under this extra key and tells the share
            // flow apart by the action set below.
            intent.putExtra("message_content", content);
            intent.setAction("share_position_to_friends");
            context.startActivity(intent);
        } else {
            MainActivity.showLoginRequired(context);
        }
    }
}
