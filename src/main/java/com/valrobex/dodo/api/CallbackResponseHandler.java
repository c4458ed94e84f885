/*
 * Parses a successful JSON-object reply into a model list for Callback. A "friends" array becomes
 * FriendModel items; otherwise a "banner" array becomes BannerModel items. Failures pass the
 * status code and error text straight to the callback without running the base handler.
 */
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
            // The "friends" key takes priority, so a reply holding both keys never yields banners.
            if (response.has("friends")) {
                ArrayList<FriendModel> friendsList = FriendModel.parseList(response.getJSONArray("friends"));
                callback.onSuccess(friendsList);
                return;
            }
            // getJSONArray throws JSONException when "banner" is missing or is not an array. The
            // catch below then reports the whole response text as the failure.
            JSONArray jsonArray = response.getJSONArray("banner");
            List<BannerModel> banners = BannerModel.fromJsonArray(jsonArray);
            callback.onSuccess(banners);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(statusCode, response.toString());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

        callback.onFailure(statusCode,responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {

        // A null JSON error body reaches the callback as null text.
        callback.onFailure(statusCode, errorResponse == null ? null : errorResponse.toString());
    }
}
