/*
 * Fetches people linked to a company from the job API and hands them back as FriendModel lists
 * through a ResultCallback. Both methods build the same query of current user id, company id and
 * company name plus a fixed level. Each sends that query with ApiClient.get and maps the loopj
 * handler callbacks onto the caller's success and failure methods. Results arrive asynchronously,
 * so neither method returns anything directly.
 */
package com.valrobex.dodo.network;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.model.FriendModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyManager {
    public static void getCompanyFriend(String companyId, String companyName, final ResultCallback<ArrayList<FriendModel>> callback) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("user_id", CurrentUser.getUserId());
        requestParams.put("company_id", companyId);
        requestParams.put("company_name", companyName);
        // Apart from the endpoint, this level is the only difference from getCompanyRelatedPeople,
        // which sends 1.
        requestParams.put("level", "0");
        ApiClient.get("http://api.jobapp.example/company/friend", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only the list field of the response is read; a missing or non-array list
                    // throws JSONException and is reported as a failure carrying the HTTP status
                    // of the otherwise successful response.
                    JSONArray peopleJsonArray = response.getJSONArray("list");
                    ArrayList<FriendModel> friendModels = FriendModel.parseList(peopleJsonArray);
                    callback.onSuccess(friendModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(statusCode, "failed to decode json");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This overload covers responses whose body was not parsed as JSON, so the raw
                // text is forwarded as the error message.
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // An error response without a JSON body produces a null message, so callers must
                // accept null in onFailure.
                callback.onFailure(statusCode, errorResponse != null ? errorResponse.toString() : null);
            }
        });
    }

    public static void getCompanyRelatedPeople(String companyId, String companyName, final ResultCallback<ArrayList<FriendModel>> callback) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("user_id", CurrentUser.getUserId());
        requestParams.put("company_id", companyId);
        requestParams.put("company_name", companyName);
        requestParams.put("level", "1");
        ApiClient.get("http://api.jobapp.example/company/related_people", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONArray relatedPeopleJsonArray = response.getJSONArray("list");
                    ArrayList<FriendModel> friendModels = FriendModel.parseList(relatedPeopleJsonArray);
                    callback.onSuccess(friendModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Same decoding-failure path as getCompanyFriend: the caller sees the success
                    // status code paired with a fixed message.
                    callback.onFailure(statusCode, "failed to decode json");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                callback.onFailure(statusCode, errorResponse != null ? errorResponse.toString() : null);
            }
        });
    }
}
