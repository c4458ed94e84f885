/*
 * Reads an integer "count" field from a successful JSON-object reply and passes it to Callback. A
 * missing or unreadable field, or a plain-text failure, is reported through onFailure.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountCallback extends JsonHttpResponseHandler {
    final Callback callback;

    public CountCallback(Callback cb) {
        super();
        this.callback = cb;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A value that cannot be read as an int throws JSONException; the exception's message
            // then becomes the failure text.
            int cnt = response.getInt("count");
            callback.onSuccess(cnt);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(statusCode, e.getMessage());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        callback.onFailure(statusCode, responseString);
    }
}
