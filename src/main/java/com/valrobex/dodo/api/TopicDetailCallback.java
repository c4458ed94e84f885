package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import android.widget.Toast;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.d.a.a.h;

import org.json.JSONObject;

public final class TopicDetailCallback extends h {
    final Callback callback;

    public TopicDetailCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        response.toString();

        try {
            int status = response.getInt("status");
            if (status == 1000)
            {
                Toast.makeText(DoDoApplication.getAppContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                callback.onFailure(statusCode, response.getString("message"));
            } else {
                JSONObject jsonObject = response.getJSONObject("moment");
                TopicStatusModel topicStatusModel = TopicStatusModel.fromJson(jsonObject);
                callback.onSuccess(topicStatusModel);
            }


        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        callback.onFailure(statusCode, responseString);
    }
}
