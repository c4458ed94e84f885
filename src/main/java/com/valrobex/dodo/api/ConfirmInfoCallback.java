package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未完成的基本信息项 (incomplete_items), 空列表表示已完成
 */
public final class ConfirmInfoCallback extends JsonHttpResponseHandler {
    final Callback callback;

    public ConfirmInfoCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            ArrayList<String> items = new ArrayList<>();
            if (response.has("incomplete_items")) {
                JSONArray incompleteItems = response.getJSONArray("incomplete_items");
                for (int i = 0; i < incompleteItems.length(); i++) {
                    items.add(incompleteItems.getString(i));
                }
            }
            callback.onSuccess(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        callback.onFailure(statusCode, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
