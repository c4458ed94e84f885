package com.valrobex.dodo.activities.user;

import a.a.a.a.e_2;

import com.valrobex.dodo.R;
import com.d.a.a.h;

import org.json.JSONObject;

final class UserBasicInfoActivity$20$1 extends h {
    final UserBasicInfoActivity$20 outer;

    UserBasicInfoActivity$20$1(UserBasicInfoActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public final void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        this.outer.activity.progressDialog.a(this.outer.activity.getString(R.string.upload_success));
        this.outer.handler.a(statusCode, headers, response);
        this.outer.activity.progressDialog.dismiss();
    }

    @Override
    public final void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        this.outer.activity.progressDialog.a(this.outer.activity.getString(R.string.upload_failed_and_try_again));
        this.outer.handler.a(statusCode, headers, responseString, throwable);
    }
}
