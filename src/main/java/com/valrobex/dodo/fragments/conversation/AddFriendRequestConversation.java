/*
 * Shows friend-request messages in the built-in conversation screen and lets the user accept each
 * one. The nested delegate reuses the recommend-request delegate and its message model, overriding
 * only the action area layout, the accept button wiring and the data source. loadData fetches the
 * current user's friend-request messages, turns each JSON entry into a model and hands the list to
 * the callback. setupActionContainer wires the accept button for one model: accepting posts both
 * user ids and marks the model handled, so a later bind keeps the button disabled.
 */
package com.valrobex.dodo.fragments.conversation;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.model.enumtype.Gender;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加好友请求消息会话页面
 */
public class AddFriendRequestConversation {

    /**
     * Inherits everything else from the recommend-request delegate, and needs its implicit public
     * no-argument constructor because BuildInConversationFragment may rebuild it by reflection
     * from its class name.
     */
    public static class AddFriendRequestConversationDelegate
            extends RecommendRequestConversation.RecommendRequestConversationDelegate {

        @Override
        protected void setupActionContainer(ViewGroup actionContainer,
                                            final RecommendRequestConversation.RecommendRequestMessageModel model) {
            // 配置按钮的状态及点击callback
            final Button acceptButton = (Button) actionContainer.findViewById(R.id.accept);
            // A row whose model is already handled shows a disabled button, so an accepted request
            // cannot be sent again from a recycled row.
            acceptButton.setEnabled(!model.handled);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before the request goes out so repeated taps cannot post duplicate
                    // accepts while the call is pending; the failure handler turns it back on.
                    acceptButton.setEnabled(false);
                    HashMap<String, String> params = new HashMap<>();
                    // The server receives the accepting user as id and the user who sent the
                    // request as friend_id.
                    params.put("id", CurrentUser.getInstance().getUserInfo().getUserId());
                    params.put("friend_id", model.userId);
                    ApiClient.post("http://api.service.example/friend/accept", params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            acceptButton.setText(R.string.friend_request_accepted);
                            Log.e(TAG, response.toString());
                            // Setting handled on the model is what keeps the button disabled when
                            // this row is bound again; the response body itself is only logged,
                            // not checked.
                            model.handled = true;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            // Restores the button and its label so the user can retry.
                            acceptButton.setEnabled(true);
                            acceptButton.setText(R.string.friend_request_accept);
                            Log.e(TAG, "添加好友失败!"+responseString);
                        }
                    });
                }
            });
        }

        /**
         * 获得 action view 对应的layout id
         *
         * @return layout id
         */
        @Override
        protected int getActionContainerLayoutId() {
            return R.layout.item_layout_message_body_action_add_friend_request;
        }

        /**
         * 从接口加载数据
         * @param callback 回调函数，一个list或者错误码及提示
         */
        @Override
        public void loadData(final ResultCallback<List<RecommendRequestConversation.RecommendRequestMessageModel>> callback) {
            ApiClient
                    .get("http://api.service.example/message/friendRequest", "userId",
                            CurrentUser.getUserId(), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.e(TAG, "Add Friends Messages: " + response);
                            final ArrayList<RecommendRequestConversation.RecommendRequestMessageModel> data = new ArrayList<>();
                            try {
                                // A missing messages key, or an entry lacking one of the fields
                                // read below, throws JSONException; entries parsed before that
                                // point stay in data and are still delivered.
                                JSONArray messages = response.getJSONArray("messages");
                                for (int i = 0; i < messages.length(); ++i) {
                                    final JSONObject json = messages.getJSONObject(i);
                                    data.add(new RecommendRequestConversation.RecommendRequestMessageModel() {{
                                        time = json.getLong("time");
                                        userId = json.getString("userId");
                                        avatar = json.getString("avatarURL");
                                        name = json.getString("name");
                                        gender = Gender.fromPostValue(json.getInt("gender"));
                                        age = json.getInt("age");
                                        userCaption = json.getString("caption");
                                        body = json.getString("body");
                                        // Only the integer 1 counts as handled; any other value
                                        // leaves the request open.
                                        handled = json.getInt("handled") == 1;
                                    }});
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs even after a parse error, so the caller receives a possibly
                            // empty or partial list rather than a failure.
                            callback.onSuccess(data);
                        }

                        // Each failure overload forwards the status code and the error body as
                        // text, or null when the server sent no parsable body, so the caller sees
                        // one failure shape whatever the response format.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Log.e(TAG, "onFailure: " + responseString);
                            callback.onFailure(statusCode, responseString);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            Log.e(TAG, "onFailure: " + errorResponse);
                            callback.onFailure(statusCode, errorResponse != null ? errorResponse.toString() : null);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            Log.e(TAG, "onFailure: " + errorResponse);
                            callback.onFailure(statusCode, errorResponse != null ? errorResponse.toString() : null);
                        }
                    });
        }
    }
    /**
     * Log tag used by both request handlers above.
     */
    public static final String TAG = "AddFriendRequest";
}
