/*
 * Loads the current user's application-progress messages from the server and opens a resume-status
 * screen when one is tapped. loadData sends the user id to the applyProcess endpoint, turns each
 * entry of the response's "messages" array into a CompanyNewsItem tagged NewPosition, and passes
 * the list to the callback. openNewsItem reads two values stored during that parse: the entry's
 * eventId, kept in summary, and its positionType.
 */
package com.valrobex.dodo.fragments.message;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.ResumeStatusActivity;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyProcessMessages extends CompanyNewsMessages {
    public static final class PositionMessageFragment extends CompanyNewsBinder {

        @Override
        public void openNewsItem(View view, CompanyNewsItem news) {
            Intent intent = new Intent(view.getContext(), ResumeStatusActivity.class);
            // summary holds the message's eventId, set in loadData, so it is passed on as the
            // apply id.
            intent.putExtra("param_apply_id", news.summary);
            intent.putExtra("param_position_type", news.positionType);
            view.getContext().startActivity(intent);
        }

        @Override
        public void loadData(final Callback<List<CompanyNewsItem>> callback) {
            CurrentUser currentUser = CurrentUser.getInstance();
            ApiClient.requestWithParam("http://server.example/message/applyProcess", "userId", currentUser.getUserId(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d("ApplyProcess", response.toString());

                    // If an entry cannot be parsed, the catch only prints the error, and onSuccess
                    // still receives the items built before it. For example, if the third of five
                    // entries lacks "caption", the list holds two items.
                    List<CompanyNewsItem> list = new ArrayList<>();
                    try {
                        JSONArray jsonArray = response.getJSONArray("messages");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            final JSONObject messageItem = jsonArray.getJSONObject(index);
                            // The double-brace initializer reads each field inside the anonymous
                            // subclass. A missing key or a wrong type throws JSONException, which
                            // ends the whole loop.
                            list.add(new CompanyNewsItem() {
                                {
                                    timestamp = messageItem.getLong("time");
                                    newsType = NewsType.NewPosition;
                                    summary = messageItem.getString("eventId");
                                    title = messageItem.getString("title");
                                    id = messageItem.getString("id");
                                    imageUrl = messageItem.getString("imageURL");
                                    name = messageItem.getString("name");
                                    caption = messageItem.getString("caption");
                                    extraCaption = messageItem.getString("extraCaption");
                                    positionType = messageItem.getString("positionType");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.onSuccess(list);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    callback.onFailure(statusCode, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // JSON error bodies are sent on to the string overload, so the callback has a
                    // single failure path. A null errorResponse becomes the text "null" through
                    // String.valueOf.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }
    }
}
