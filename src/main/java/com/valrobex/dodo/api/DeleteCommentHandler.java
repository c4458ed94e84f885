package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public final class DeleteCommentHandler extends JsonHttpResponseHandler {
    final Callback callback;

    public DeleteCommentHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        callback.onSuccess(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        callback.onFailure(statusCode, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }
}
