/*
 * Handles one page of a paged friend list. On success it stores the response's "last" value in
 * FriendManager.lastCursor, then parses "friends" into a list of FriendModel for the Callback. The
 * failure forms report the HTTP status with the error body as text, or with the throwable's
 * message when no body is present.
 */
package com.valrobex.dodo.im;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.model.FriendModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendPageHandler extends JsonHttpResponseHandler {
    final FriendManager friendManager;
    final Callback callback;

    public FriendPageHandler(FriendManager friendManager, Callback callback) {
        this.friendManager = friendManager;
        this.callback = callback;
    }

    /**
     * 获取成功则解析ArrayList<FriendModel>
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // The cursor is stored before the list is parsed, so a response with a valid "last"
            // but a bad "friends" array still moves the cursor even though the callback reports
            // failure.
            this.friendManager.lastCursor = response.getString("last");
            ArrayList<FriendModel> returnData = FriendModel.parseList(response.getJSONArray("friends"));
            this.callback.onSuccess(returnData);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "last" or "friends" key ends here with the exception message as the error
            // text.
            this.callback.onFailure(statusCode, e.getMessage());
        }
    }

    /**
     * 获取好友列表失败，则返回失败原因
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        String.format("onFailure: %d  %s", statusCode, responseString);
        this.callback.onFailure(statusCode, responseString);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // For example, a failure with no body but a throwable reports the throwable's message;
        // with neither, the message is null.
        this.callback.onFailure(statusCode, errorResponse != null ? errorResponse.toString()
                : (throwable != null ? throwable.getMessage() : null));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // Same fallback order as the object form: array body text first, then the throwable's
        // message, then null.
        this.callback.onFailure(statusCode, errorResponse != null ? errorResponse.toString()
                : (throwable != null ? throwable.getMessage() : null));
    }
}
