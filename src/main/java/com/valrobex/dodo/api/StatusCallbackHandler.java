/*
 * Reduces a JSON response to pass or fail for an optional Callback, judged by a "status" field in
 * the body with the HTTP code as fallback; no payload is ever passed on, only null or the status.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusCallbackHandler extends JsonHttpResponseHandler {

    final Callback callback;

    public StatusCallbackHandler(Callback callback){
        this.callback = callback;
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        response.toString();
        super.onSuccess(statusCode,headers, response);
        if (callback != null) {
            // a "status" field in the body takes precedence over the HTTP status code
            int status = statusCode;
            if (response.has("status")) {
                try {
                    // If "status" cannot be read as an integer, the exception is printed and the
                    // HTTP code is kept, so HTTP 200 with no usable status gives onFailure(200,
                    // null).
                    status = response.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only zero counts as success: {"status":0} calls onSuccess(null), while {"status":3}
            // calls onFailure(3, null).
            if (status == 0){
                callback.onSuccess(null);
            } else {
                callback.onFailure(status, null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        if (callback != null) {
            callback.onFailure(statusCode, null);
        }
    }
}
