package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.d.a.a.h;

import org.json.JSONObject;

public final class DeleteTopicCallback extends h {
    final Callback callback;

    public DeleteTopicCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        callback.onSuccess(true);
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        callback.onFailure(statusCode, responseString);
    }
}
