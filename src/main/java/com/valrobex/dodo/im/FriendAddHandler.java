package com.valrobex.dodo.im;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.d.a.a.h;

import org.json.JSONObject;

/**
 * 添加好友响应handler
 */
public final class FriendAddHandler extends h {
    final FriendManager friendManager;
    final Callback callback;

    public FriendAddHandler(FriendManager friendManager, Callback callback) {
        this.friendManager = friendManager;
        this.callback = callback;
    }

    @Override
    public final void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        this.callback.onSuccess(true);
    }

    @Override
    public final void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        this.callback.onFailure(statusCode, responseString);
    }
}
