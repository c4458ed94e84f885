package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.d.a.a.h;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusCallbackHandler extends h {

    final Callback callback;

    public StatusCallbackHandler(Callback callback){
        this.callback = callback;
    }


    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        response.toString();
        super.a(statusCode,headers, response);
        if (callback != null) {
            // a "status" field in the body takes precedence over the HTTP status code
            int status = statusCode;
            if (response.has("status")) {
                try {
                    status = response.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (status == 0){
                callback.onSuccess(null);
            } else {
                callback.onFailure(status, null);
            }
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseBody, Throwable error) {
        super.a(statusCode, headers, responseBody, error);
        if (callback != null) {
            callback.onFailure(statusCode, null);
        }
    }
}
