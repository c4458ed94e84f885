package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.FriendModel;
import com.d.a.a.h;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallbackAdapter extends h {

    final Callback callback;

    public ResultCallbackAdapter(Callback calback) {
        this.callback = calback;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            if (response.isNull("inviter")) {
                callback.onSuccess(null);
            } else {

                callback.onSuccess(FriendModel.parse(response.getJSONObject("inviter")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void a(int statusCode, e_2[] headers, String responseBody, Throwable error) {

        super.a(statusCode, headers, responseBody, error);
        callback.onFailure(statusCode, responseBody);
    }
}
