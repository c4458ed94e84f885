/*
 * Friend-request conversation: FriendRequestFragment reuses the request row from
 * RecommendRequestBody and supplies its own paged loading, an accept button for each request, and
 * a tap action that opens the requester's user center. loadData fetches one page per call, keyed
 * by a cursor issued by the server, and MessageListFragment calls it again as the user scrolls
 * near the end. Accepting a request posts to the backend, marks the item handled and sends a local
 * broadcast so listeners can refresh the current user's info.
 */
package com.valrobex.dodo.fragments.message;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.enumtype.GenderType;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendRequestMessages {

    /**
     * Only binder for which MessageListFragment adds its scroll-triggered paging.
     */
    public static final class FriendRequestFragment extends RecommendRequestMessages.RecommendRequestBody {

        // Paging cursor returned by the server, and the cursor of the last request sent
        String lastCursor = "";
        String requestedCursor = null;

        @Override
        protected final int getActionLayoutId() {
            // Layout holding the accept button that bindActionButtons looks up by R.id.accept.
            return R.layout.item_layout_message_body_action_add_friend_request;
        }


        @Override
        public final void loadData(final Callback callback) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("userId", CurrentUser.getInstance().getUserId());
            // Sends a request only when the cursor differs from the one already requested, so
            // repeated scroll events cannot fetch the same page twice. Example: lastCursor starts
            // "" and requestedCursor null, so the request goes out with last="" and
            // requestedCursor becomes "". A further call before the reply returns at once, and
            // after a reply carrying last="p2" the next call sends last="p2". An early return
            // never invokes the callback.
            if (!lastCursor.equals(requestedCursor)) {
                params.put("last", lastCursor);
                requestedCursor = lastCursor;
            } else {
                return;
            }
            String url = "http://api.app-backend.example/message/friendRequest";

            ApiClient.get(url, params, new JsonHttpResponseHandler() {
                @Override
                public final void onSuccess(int statusCode,
                                            Header[] headers,
                                            JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    new StringBuilder("Add Friends Messages: ").append(response);
                    final List<RecommendRequestMessages.RecommendRequestItem> list = new ArrayList<>();
                    try {
                        JSONArray array = response.getJSONArray("messages");
                        for (int i = 0; i < array.length(); i++) {
                            final JSONObject messageObject = array.getJSONObject(i);
                            // Every key read with a get method is required, and handled is true
                            // only when the server sends 1; gender goes through
                            // GenderType.fromValue.
                            list.add(new RecommendRequestMessages.RecommendRequestItem() {{
                                timestamp = messageObject.getLong("time");
                                userId = messageObject.getString("userId");
                                avatarUrl = messageObject.getString("avatarURL");
                                name = messageObject.getString("name");
                                gender = GenderType.fromValue(messageObject.getInt("gender"));
                                age = messageObject.getInt("age");
                                caption = messageObject.getString("caption");
                                body = messageObject.getString("body");
                                handled = messageObject.getInt("handled") == 1;
                            }});
                        }
                        // optString yields an empty string when "last" is absent, and a cursor
                        // equal to the one just requested stops further loads. A JSONException
                        // skips this line, keeps the old cursor, and still reports success with
                        // the items parsed before the error.
                        lastCursor = response.optString("last");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(list);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Only a failed first page clears requestedCursor, so a later call can send it
                    // again. After a failure on a later page, requestedCursor still equals
                    // lastCursor, so that cursor is not requested again.
                    if (lastCursor.equals("")) {
                        requestedCursor = null;
                    }
                    callback.onFailure(statusCode, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }

        @Override
        protected final void bindActionButtons(ViewGroup actionLayout, final RecommendRequestMessages.RecommendRequestItem item) {
            final Button acceptButton = (Button) actionLayout.findViewById(R.id.accept);
            acceptButton.setEnabled(!item.handled);

            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before posting so a second tap cannot send another accept while
                    // this one is in flight; the failure handler re-enables it.
                    acceptButton.setEnabled(false);
                    HashMap<String, String> params = new HashMap<>();
                    // Posts the current user's id as id and the requester's id as friend_id.
                    params.put("id", CurrentUser.getInstance().getUserInfo().getUserId());
                    params.put("friend_id", item.userId);
                    ApiClient.post("http://api.app-backend.example/friend/accept", params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            acceptButton.setText(R.string.friend_request_accepted);
                            response.toString();
                            item.handled = true;
                            // Local broadcast through the application context tells in-process
                            // receivers registered for this action that the current user's info
                            // changed.
                            Intent intent = new Intent();
                            intent.setAction("com.dodo.local_broadcast.current_user_info_updated");
                            LocalBroadcastManager.getInstance(DoDoApplication.getAppContext()).sendBroadcast(intent);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            acceptButton.setEnabled(true);
                            acceptButton.setText(R.string.friend_request_accept);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                        }
                    });
                }
            });
        }

        @Override
        public final void onItemClick(View itemView, Object item) {
            Intent intent = new Intent(itemView.getContext(), UserCenterActivity.class);
            intent.putExtra("param_user_id", ((RecommendRequestMessages.RecommendRequestItem) item).userId);
            intent.putExtra("param_user_add_friend", true);
            itemView.getContext().startActivity(intent);
        }
    }

}
