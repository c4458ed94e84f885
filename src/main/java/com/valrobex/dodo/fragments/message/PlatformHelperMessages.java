/*
 * Provides the platform-helper message list: it fetches the messages, fills each row and opens a
 * message's link when the row is tapped. PlatformHelperBody works as a
 * MessageListFragment.MessageBinder. loadData turns the platformHelper endpoint's "messages" array
 * into PlatformHelperItem objects. getLayoutId names the row layout, bindView fills its title,
 * caption and image, and onItemClick starts BrowserActivity with the item's link. Items arrive as
 * Object and are cast, so callers must pass the PlatformHelperItem instances produced by loadData.
 */
package com.valrobex.dodo.fragments.message;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BrowserActivity;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformHelperMessages {
    public static final class PlatformHelperBody implements MessageListFragment.MessageBinder {

        @Override
        public void onItemClick(View view, Object item) {
            // Any other item type throws ClassCastException here.
            PlatformHelperItem newsItem = (PlatformHelperItem) item;
            Context context = view.getContext();
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("Param_URL", newsItem.link);
            context.startActivity(intent);
        }

        @Override
        public void bindView(View view, Object item) {
            PlatformHelperItem newsItem = (PlatformHelperItem) item;
            // The row view is cast to ViewGroup only for this log line, so the layout root must be
            // a ViewGroup or binding throws.
            Log.d("PlatformHelperMessages", "Child Count: " +((ViewGroup) view).getChildCount());

            TextView title = (TextView) view.findViewById(R.id.title);
            TextView caption = (TextView) view.findViewById(R.id.caption);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);

            // Picasso loads the image asynchronously. The null callback means success or failure
            // of the load is not reported.
            Picasso.with(view.getContext())
                    .load(newsItem.imageUrl)
                    .into(imageView, null);

            title.setText(newsItem.title);
            caption.setText(newsItem.caption);
        }

        @Override
        public void loadData(final Callback callback) {
            CurrentUser currentUser = CurrentUser.getInstance();
            ApiClient.requestWithParam("http://server.example/message/platformHelper", "userId", currentUser.getUserId(), new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d("PlatformHelper", response.toString());

                    List<MessageListFragment.MessageItem> list = new ArrayList<>();
                    try {
                        JSONArray jsonArray = response.getJSONArray("messages");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject messageItem = jsonArray.getJSONObject(i);
                            // Every entry must carry all five keys with matching types. getLong
                            // and getString throw on a missing key, which sends control to the
                            // catch below.
                            list.add(new PlatformHelperItem(){
                                {
                                    timestamp = messageItem.getLong("time");
                                    title = messageItem.getString("title");
                                    imageUrl = messageItem.getString("imageURL");
                                    caption = messageItem.getString("caption");
                                    link = messageItem.getString("link");
                                }});
                        }
                    } catch (JSONException e) {
                        // One malformed entry fails the entire load with the exception's message.
                        // The return keeps onSuccess from also running, so the callback gets
                        // exactly one outcome.
                        e.printStackTrace();
                        callback.onFailure(statusCode, e.getMessage());
                        return;
                    }

                    callback.onSuccess(list);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    callback.onFailure(statusCode, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // JSON error bodies are folded into the string overload, and a null body
                    // becomes "null".
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }

        @Override
        public int getLayoutId() {
            // This layout must contain the title, caption and image ids that bindView looks up.
            return R.layout.item_layout_message_body_platform_helper;
        }
    }

    /**
     * Holds one row's data. Every field stays null until loadData's initializer fills it from the
     * server entry.
     */
    public static class PlatformHelperItem extends MessageListFragment.MessageItem {
        public String title = null;
        public String caption = null;
        public String imageUrl = null;
        public String link = null;
    }
}
