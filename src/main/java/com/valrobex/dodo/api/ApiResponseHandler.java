package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic Group list callback
 */
public final class ApiResponseHandler extends JsonHttpResponseHandler {
    final Callback callback;

    public ApiResponseHandler(Callback cb) {
        super();
        this.callback = cb;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            JSONArray jsonArray = response.getJSONArray("list");
            ArrayList<TopicGroupModel> topicGroupModels = TopicGroupModel.parseList(jsonArray);
            callback.onSuccess(topicGroupModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        callback.onFailure(statusCode, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
