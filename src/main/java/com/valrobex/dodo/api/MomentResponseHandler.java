package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import android.widget.Toast;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public final class MomentResponseHandler extends JsonHttpResponseHandler {
    final Callback callback;

    public MomentResponseHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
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
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        callback.onFailure(statusCode, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
