package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.topic.model.BannerModel;
import com.d.a.a.h;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackResponseHandler extends h {
    final Callback callback;

    public CallbackResponseHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            JSONArray jsonArray = response.getJSONArray("banner");
            List<BannerModel> banners = BannerModel.fromJsonArray(jsonArray);
            callback.onSuccess(banners);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
