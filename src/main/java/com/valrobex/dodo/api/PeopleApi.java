/*
 * Requests the current user's friends at a given company and reports the result through a
 * Callback. The request sends the user id from CurrentUser, the company id and name, and level
 * "0". A success response must hold a "list" array, which is parsed into FriendModel objects.
 * Decoding errors and HTTP failures both reach callback.onFailure with a status code and a
 * message.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.model.FriendModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PeopleApi {
    public static void fetchFriends(String companyId, String companyName, final Callback<ArrayList<FriendModel>> callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CurrentUser.getInstance().getUserId());
        params.put("company_id", companyId);
        params.put("company_name",companyName);
        params.put("level","0");
        ApiClient.request("http://api.service.example/company/friend", params, new com.loopj.android.http.JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A missing or malformed "list" throws JSONException, which is reported as a
                    // failure carrying the success status code.
                    ArrayList<FriendModel> friends = FriendModel.parseList(response.getJSONArray("list"));
                    callback.onSuccess(friends);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(statusCode,"failed to decode json");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode,responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Forwards to the string overload so the callback is invoked in one place; a null
                // errorResponse becomes the text "null" through String.valueOf.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }
}
