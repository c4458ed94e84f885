package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.FriendModel;
import com.d.a.a.h;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackResponseHandler extends h{
    final Callback callback;

    public CallbackResponseHandler(Callback calback) {
        this.callback = calback;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        try {
            ArrayList<FriendModel> friendsList = FriendModel.parseList(response.getJSONArray("friends"));
            callback.onSuccess(friendsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseBody, Throwable error) {

        callback.onFailure(statusCode,responseBody);
    }
}
