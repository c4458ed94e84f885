/*
 * Loads job-application progress messages into the company-news row layout and click handling. The
 * delegate inherits binding and layout from CompanyNewsConversationDelegate and replaces only
 * loadData and onItemClick. Every parsed message is typed NewPosition and also carries an eventId,
 * and tapping any row opens the position detail screen for model.id.
 */
package com.valrobex.dodo.fragments.conversation;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobApplicationProgressConversation extends CompanyNewsConversation {


    /**
     * The handlers below resolve TAG to this field, because the parent's TAG is private and is not
     * inherited.
     */
    private static final String TAG = "求职进程";

    public static class JobApplicationProgressConversationDelegate extends CompanyNewsConversationDelegate {
        @Override
        public void loadData(final ResultCallback<List<CompanyNewsMessageModel>> callback) {
            // Uses the same userId query as the company-news loader, against the apply-process
            // endpoint.
            ApiClient.get("http://api.server.example/message/applyProcess",
                    "userId", CurrentUser.getUserId(),
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            Log.e(TAG, response.toString());
                            // A JSONException here behaves as in the parent loader: entries parsed
                            // before the bad one are kept, the rest are dropped, and onSuccess
                            // still runs.
                            ArrayList<CompanyNewsMessageModel> data = new ArrayList<CompanyNewsMessageModel>();
                            try {
                                JSONArray messages = response.getJSONArray("messages");
                                for (int i = 0; i < messages.length(); i++) {
                                    final JSONObject json = messages.getJSONObject(i);
                                    data.add(new CompanyNewsMessageModel() {

                                        {
                                            time = json.getLong("time");
                                            // The type is fixed rather than read from the JSON, so
                                            // every progress message points to a position.
                                            messageType = CompanyNewsMessageType.NewPosition;
                                            // eventId is read only here, and a message without it
                                            // fails parsing at that point.
                                            eventId = json.getString("eventId");
                                            title = json.getString("title");
                                            id = json.getString("id");
                                            image = json.getString("imageURL");
                                            name = json.getString("name");
                                            caption = json.getString("caption");
                                            extraCaption = json.getString("extraCaption");
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The caller always gets onSuccess once the HTTP call succeeds, even
                            // with an empty list.
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Log.e(TAG, responseString);
                            // Passes the status code and raw body on to the caller unchanged.
                            callback.onFailure(statusCode, responseString);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            String body = errorResponse != null ? errorResponse.toString() : String.valueOf(throwable);
                            Log.e(TAG, body);
                            callback.onFailure(statusCode, body);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            String body = errorResponse != null ? errorResponse.toString() : String.valueOf(throwable);
                            Log.e(TAG, body);
                            callback.onFailure(statusCode, body);
                        }
                    });
        }

        /**
         * Ignores messageType and always opens PositionDetailActivity with model.id as
         * "param_position_id".
         */
        @Override
        public void onItemClick(View view, CompanyNewsMessageModel model) {
            Intent positionIntent = new Intent(view.getContext(), PositionDetailActivity.class);
            positionIntent.putExtra("param_position_id", model.id);
            view.getContext().startActivity(positionIntent);
        }

    }

}
