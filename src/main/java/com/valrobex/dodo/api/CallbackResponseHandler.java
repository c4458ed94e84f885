package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.FriendModel;
import com.valrobex.dodo.topic.model.BannerModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackResponseHandler extends JsonHttpResponseHandler {
    final Callback callback;

    public CallbackResponseHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // each caller reads its own answer: TopicFragment the reminder count, SquareFragment the banners,
            // a friend list its friends; TagsFragment's update answers only with its status
            if (response.has("count")) {
                callback.onSuccess(response.getInt("count"));
                return;
            }
            if (response.has("friends")) {
                ArrayList<FriendModel> friendsList = FriendModel.parseList(response.getJSONArray("friends"));
                callback.onSuccess(friendsList);
                return;
            }
            if (!response.has("banner")) {
                if (response.optInt("status") == 0) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.optInt("status"), response.optString("message"));
                }
                return;
            }
            JSONArray jsonArray = response.getJSONArray("banner");
            List<BannerModel> banners = BannerModel.fromJsonArray(jsonArray);
            callback.onSuccess(banners);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

        callback.onFailure(statusCode,responseBody);
    }
}
