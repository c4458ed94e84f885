package com.valrobex.dodo.im;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.FriendModel;
import com.d.a.a.h;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendListRetryHandler extends h {
    final FriendManager friendManager;
    final Callback callback;

    public FriendListRetryHandler(FriendManager friendManager, Callback callback) {
        this.friendManager = friendManager;
        this.callback = callback;
    }

    @Override
    public final void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            JSONArray jsonArray = response.getJSONArray("friends");
            ArrayList<FriendModel> returnData = FriendModel.parseList(jsonArray);
            this.callback.onSuccess(returnData);
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure(statusCode, "FriendModel failed to parse json");
        }
    }

    /**
     * 获取好友列表失败，则返回失败原因
     */
    @Override
    public final void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        this.callback.onFailure(statusCode, responseString);
    }
}
