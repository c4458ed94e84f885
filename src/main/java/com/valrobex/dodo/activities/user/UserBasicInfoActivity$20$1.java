/*
 * Relays the result of the profile request sent after an avatar upload. It updates the shared
 * progress dialog's text, forwards each call to the wrapped handler, and closes the dialog only on
 * success.
 */
package com.valrobex.dodo.activities.user;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class UserBasicInfoActivity$20$1 extends JsonHttpResponseHandler {
    final UserBasicInfoActivity$20 outer;

    UserBasicInfoActivity$20$1(UserBasicInfoActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The success text is set before forwarding, and dismiss runs last, after the wrapped
        // handler has done its own work.
        this.outer.activity.progressDialog.setContent(this.outer.activity.getString(R.string.upload_success));
        this.outer.handler.onSuccess(statusCode, headers, response);
        this.outer.activity.progressDialog.dismiss();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // Nothing dismisses the dialog here, so it stays open showing the retry message.
        this.outer.activity.progressDialog.setContent(this.outer.activity.getString(R.string.upload_failed_and_try_again));
        this.outer.handler.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Routes JSON error bodies into the string overload so that both failure forms behave
        // alike; a null body becomes the text "null" through String.valueOf.
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
