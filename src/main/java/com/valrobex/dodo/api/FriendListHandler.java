/*
 * Turns a friend-list response into a list of FriendModel objects for a Callback: the "friends"
 * array is parsed on success, and text failures pass straight through with their status code.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.FriendModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendListHandler extends JsonHttpResponseHandler {

    final Callback callback;

    public FriendListHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            ArrayList<FriendModel> friendsList = FriendModel.parseList(response.getJSONArray("friends"));
            callback.onSuccess(friendsList);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or non-array "friends" field lands here, and the whole response body is
            // sent as the failure text.
            callback.onFailure(statusCode, response.toString());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {

        callback.onFailure(statusCode,responseBody);
    }
}
