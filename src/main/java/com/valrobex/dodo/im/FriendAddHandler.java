/*
 * Adapts a loopj JSON response for a friend-add request to a Callback. Any success reports true.
 * Either failure form reports the status code with the body as text, and the JSON form converts
 * its body and hands it to the string form, so each failed request reaches the callback through
 * one path.
 */
package com.valrobex.dodo.im;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 添加好友响应handler
 */
public final class FriendAddHandler extends JsonHttpResponseHandler {
    final FriendManager friendManager;
    final Callback callback;

    public FriendAddHandler(FriendManager friendManager, Callback callback) {
        this.friendManager = friendManager;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The response body is ignored; the callback learns only that the request succeeded, as
        // the value true.
        this.callback.onSuccess(true);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        this.callback.onFailure(statusCode, responseString);
    }

    // loopj hands a failure with a JSON or empty body to this form, not to the one above
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A null JSON body becomes a null message rather than causing a call on null.
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }
}
