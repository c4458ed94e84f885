/*
 * Parses a friend-list response into a list of FriendModel and hands it to a Callback, with no
 * caching and no paging cursor. A missing or malformed "friends" array is reported as a failure
 * carrying the HTTP status and a fixed message.
 */
package com.valrobex.dodo.im;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.FriendModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendListRetryHandler extends JsonHttpResponseHandler {
    final FriendManager friendManager;
    final Callback callback;

    public FriendListRetryHandler(FriendManager friendManager, Callback callback) {
        this.friendManager = friendManager;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Throws JSONException when "friends" is absent or not an array, which sends control
            // to the catch below instead of the success callback.
            JSONArray jsonArray = response.getJSONArray("friends");
            ArrayList<FriendModel> returnData = FriendModel.parseList(jsonArray);
            this.callback.onSuccess(returnData);
        } catch (JSONException e) {
            e.printStackTrace();
            // A fixed text replaces the exception message, so callers see the same string for
            // every parse error.
            this.callback.onFailure(statusCode, "FriendModel failed to parse json");
        }
    }

    /**
     * 获取好友列表失败，则返回失败原因
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // The raw response text, which may be null, is passed on as the error message.
        this.callback.onFailure(statusCode, responseString);
    }
}
