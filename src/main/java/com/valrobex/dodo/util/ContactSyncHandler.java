package com.valrobex.dodo.util;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactSyncHandler
        extends com.d.a.a.h {
    final ContactSync contactSync;
    final Callback callback;

    public ContactSyncHandler(ContactSync contactSync, Callback callback) {
        super();
        this.contactSync = contactSync;
        this.callback = callback;
    }

    @Override
    public final void a(int statusCode, e_2[] headers, JSONObject response) {
        String message;
        JSONException error;
        super.a(statusCode, headers, response);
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
        this.a(status, headers, message, error);
    }

    @Override
    public final void a(int statusCode, e_2[] headers, String response, Throwable error) {
        super.a(statusCode, headers, response, error);
        String.format("upload contact failed:[%d], response: '%s'.", new Object[]{statusCode, response});
        this.callback.onFailure(statusCode, response);
    }
}
