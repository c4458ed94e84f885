package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.d.a.a.h;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic Group list callback
 */
public final class TopicGroupListCallback extends h {
    final Callback callback;

    public TopicGroupListCallback(Callback cb) {
        super();
        this.callback = cb;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            JSONArray jsonArray = response.getJSONArray("list");
            ArrayList<TopicGroupModel> topicGroupModels = TopicGroupModel.fromJsonArray(jsonArray);
            callback.onSuccess(topicGroupModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        callback.onFailure(statusCode, responseString);
    }
}
