package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactUploadCallback
        extends com.loopj.android.http.JsonHttpResponseHandler {
    final ContactSync contactSync;
    final Callback callback;

    public ContactUploadCallback(ContactSync contactSync, Callback callback) {
        super();
        this.contactSync = contactSync;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String message;
        JSONException error;
        super.onSuccess(statusCode, headers, response);
        int status;
        try {
            status = response.getInt("status");
            message = response.getString("message");
            error = null;
        } catch (JSONException exception) {
            error = exception;
            new StringBuilder().append("uploadContact error:").append(exception.getMessage());
            status = -1;
            message = exception.getMessage();
        }
        if (status == 0) {
            this.callback.onSuccess(null);
            return;
        }
        this.onFailure(status, headers, message, error);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        super.onFailure(statusCode, headers, response, error);
        String.format("upload contact failed:[%d], response: '%s'.", new Object[]{statusCode, response});
        this.callback.onFailure(statusCode, response);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
