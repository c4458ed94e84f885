package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.d.a.a.h;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountCallback extends h {
    final Callback callback;

    public CountCallback(Callback cb) {
        super();
        this.callback = cb;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            int cnt = response.getInt("count");
            callback.onSuccess(cnt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        callback.onFailure(statusCode, responseString);
    }
}
