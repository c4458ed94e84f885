/*
 * Works like HttpResponseHandler: a success yields the parsed "inviter" FriendModel, or null when
 * that field is absent or JSON null, and failures give the Callback the status code plus the body
 * as text.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.FriendModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallbackAdapter extends JsonHttpResponseHandler {

    final Callback callback;

    public ResultCallbackAdapter(Callback calback) {
        this.callback = calback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.isNull("inviter")) {
                callback.onSuccess(null);
            } else {

                callback.onSuccess(FriendModel.parse(response.getJSONObject("inviter")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike HttpResponseHandler, a parse error reports the full response text rather than
            // the exception message.
            callback.onFailure(statusCode, response.toString());
        }
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

        super.onFailure(statusCode, headers, responseBody, error);
        callback.onFailure(statusCode, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {

        // Covers failures whose body parsed as JSON; a null error body becomes a null text.
        callback.onFailure(statusCode, errorResponse == null ? null : errorResponse.toString());
    }
}
