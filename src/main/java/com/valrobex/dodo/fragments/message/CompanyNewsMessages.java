/*
 * Defines the company-news conversation: CompanyNewsBinder fetches the current user's news
 * messages from the backend and turns each JSON message into a CompanyNewsItem. It also fills the
 * row layout, and on tap opens the position, user résumé or topic screen that the item's NewsType
 * selects. MessageListFragment drives it: it calls loadData once when its view is created,
 * getLayoutId when creating rows, and bindView and onItemClick for each row. NewsType.fromCode
 * converts the numeric "type" field of each message into the enum that the click handler switches
 * on.
 */
package com.valrobex.dodo.fragments.message;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.user.UserResumeActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.topic.TopicDetailActivity;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNewsMessages {

    /**
     * Kind of news an item announces; openNewsItem switches on it to pick the target screen.
     */
    public enum NewsType {
        NewPosition(1), NewUser(2), NewTopic(3);
        private int code;

        NewsType(int code) {
            this.code = code;
        }

        /**
         * Maps the server's "type" value: 0 gives NewUser, 1 gives NewTopic and -1 gives
         * NewPosition, and any other value returns null.
         */
        public static NewsType fromCode(int code) {
            NewsType type = null;
            switch (code) {
                case 0:
                    type = NewUser;
                    break;
                case 1:
                    type = NewTopic;
                    break;
                case -1:
                    type = NewPosition;
                    break;
            }
            return type;
        }
    }

    public static class CompanyNewsBinder implements MessageListFragment.MessageBinder<CompanyNewsItem> {

        @Override
        public void loadData(final Callback<List<CompanyNewsItem>> callback) {
            CurrentUser user = CurrentUser.getInstance();
            String userId = user.getUserId();
            ApiClient.get("http://api.app-backend.example/message/companyNews", "userId", userId, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    response.toString();
                    // Items are collected first and handed over only after the whole array parses,
                    // so a single malformed message fails the entire load instead of delivering a
                    // partial list.
                    final List<CompanyNewsItem> list = new ArrayList<>();
                    try {
                        JSONArray jsonArray = response.getJSONArray("messages");
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final JSONObject messageObject = jsonArray.getJSONObject(i);
                            // Anonymous subclass whose initializer block fills the package-private
                            // fields; every key read with a get method is required, and a missing
                            // one throws JSONException. "time" lands in timestamp, which the
                            // adapter wraps in a Date, so it is read as epoch milliseconds.
                            list.add(new CompanyNewsItem() {{
                                timestamp = messageObject.getLong("time");
                                id = messageObject.getString("id");
                                name = messageObject.getString("name");
                                title = messageObject.getString("title");
                                imageUrl = messageObject.getString("imageURL");
                                caption = messageObject.getString("caption");
                                extraCaption = messageObject.getString("extraCaption");
                                newsType = NewsType.fromCode(messageObject.getInt("type"));
                                // optString with a null fallback leaves positionType null when the
                                // key is absent; openNewsItem passes it on unchanged as an intent
                                // extra for positions.
                                positionType = messageObject.optString("positionType", null);
                            }});
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The reported status is the HTTP success code, since the request itself
                        // succeeded and only parsing failed.
                        callback.onFailure(statusCode, e.getMessage());
                        return;
                    }
                    callback.onSuccess(list);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callback.onFailure(statusCode, responseString);
                }

                // The JSON-body failure variant funnels into the string variant; String.valueOf
                // turns a null body into the text "null".
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_layout_message_body_company_news;
        }

        @Override
        public final void bindView(View view, CompanyNewsItem item) {
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.name);

            TextView caption = (TextView) view.findViewById(R.id.caption);
            TextView extraCaption = (TextView) view.findViewById(R.id.extra_caption);
            title.setText(item.title);
            Picasso.with(view.getContext()).load(item.imageUrl).into(image, null);
            name.setText(item.name);
            caption.setVisibility(StringUtils.isNullOrEmpty(item.caption) ? View.GONE : View.VISIBLE);
            extraCaption.setVisibility(StringUtils.isNullOrEmpty(item.extraCaption) ? View.GONE : View.VISIBLE);
            caption.setText(item.caption);
            extraCaption.setText(item.extraCaption);
        }

        @Override
        public void onItemClick(View view, CompanyNewsItem item) {
            openNewsItem(view, item);
        }

        /**
         * Builds an explicit intent for the screen that matches newsType and starts it from the
         * row's context. Each target gets item.id under its own extra key, and positions also get
         * positionType.
         */
        public void openNewsItem(View itemView, CompanyNewsItem item) {
            Intent intent = null;
            switch (item.newsType) {
                case NewPosition:

                    intent = new Intent(itemView.getContext(), PositionDetailActivity.class);
                    intent.putExtra("param_position_id", item.id);
                    intent.putExtra("param_position_type", item.positionType);
                    itemView.getContext().startActivity(intent);
                    break;
                case NewUser:
                    intent = new Intent(itemView.getContext(), UserResumeActivity.class);
                    intent.putExtra("param_user_id", item.id);
                    itemView.getContext().startActivity(intent);
                    break;
                case NewTopic:
                    intent = new Intent(itemView.getContext(), TopicDetailActivity.class);
                    intent.putExtra("topic_id", item.id);
                    itemView.getContext().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Data for one row, filled by the parser in loadData and read by bindView and openNewsItem.
     */
    public static class CompanyNewsItem extends MessageListFragment.MessageItem {
        String summary = null;
        String title = null;
        String id = null;
        String imageUrl = null;
        String name = null;
        String caption = null;
        String extraCaption = null;
        NewsType newsType;
        String positionType;
    }
}
