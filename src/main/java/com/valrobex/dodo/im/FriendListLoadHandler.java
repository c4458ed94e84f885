/*
 * Turns a friend-list response into a list of FriendModel for a Callback. When the list belongs to
 * the signed-in user, it first fills FriendManager's user-info cache from the list, so later
 * lookups of those ids need no network call. The handler writes the package-private userInfoCache
 * directly. Parse errors and HTTP failures both end in callback.onFailure with the status code.
 */
package com.valrobex.dodo.im;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.model.FriendModel;
import com.valrobex.dodo.model.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用FriendManager专用的异步请求handler
 * 作用是预加载好友列表信息，保证FriendManager内部用户缓存字典保持最新
 */
public final class FriendListLoadHandler extends JsonHttpResponseHandler {
    final FriendManager friendManager;
    /**
     * Id whose friends were requested; compared with the signed-in user's id to decide whether the
     * cache is filled.
     */
    final String userId;
    final Callback callback;

    public FriendListLoadHandler(FriendManager friendManager, String userId, Callback callback) {
        this.friendManager = friendManager;
        this.userId = userId;
        this.callback = callback;
    }

    /**
     * 获取数据成功则返回List<FriendModel>
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // getJSONArray throws JSONException when "friends" is missing or not an array, so such
            // a response is reported as a failure by the catch below.
            JSONArray jsonArray = response.getJSONArray("friends");
            ArrayList<FriendModel> returnData = FriendModel.parseList(jsonArray);
            //如果是自己则预加载
            CurrentUser.getInstance();
            // Only the signed-in user's own list is cached. For example, loading another user's
            // friends still returns the list but leaves the cache unchanged.
            if (CurrentUser.getUserId().equals(this.userId)) {
                for (FriendModel model : returnData) {
                    // put replaces any existing entry for the same id, so reloading the list
                    // refreshes stored names and avatars.
                    this.friendManager.userInfoCache.put(model.id, new UserInfo(model.id, model.name, model.avatar));
                }
            }
            // The cache is filled before the callback runs, so code in the callback can already
            // find these ids through FriendManager.getUserInfo.
            this.callback.onSuccess(returnData);
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception message is the error text, paired with the status code of the response
            // that failed to parse.
            this.callback.onFailure(statusCode, e.getMessage());
        }
    }

    /**
     * 获取数据失败
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        String.format("onFailure: %d  %s", statusCode, responseString);
        this.callback.onFailure(statusCode, responseString);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A null JSON error body is passed on as a null message.
        this.callback.onFailure(statusCode, errorResponse == null ? null : errorResponse.toString());
    }
}
