/*
 * Supplies the company-news list for a built-in conversation screen. The delegate fetches messages
 * for the current user, turns each JSON entry into a CompanyNewsMessageModel, binds a model into
 * the item layout, and opens a detail screen when a row is tapped. Control runs from loadData to
 * callback.onSuccess with the parsed list, then onBindViewHolder for each row, then onItemClick on
 * a tap. The model's messageType, decoded by CompanyNewsMessageType.fromValue from the JSON type
 * code, alone picks the target screen, and a null type makes a tap do nothing.
 */
package com.valrobex.dodo.fragments.conversation;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.user.UserResumeActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.topic.TopicDetailActivity;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNewsConversation {


    private static final String TAG = "公司动态";
    /**
     * Handles fetching, binding and tap handling for the rows;
     * JobApplicationProgressConversationDelegate reuses its binding and layout.
     */
    public static class CompanyNewsConversationDelegate implements BuildInConversationFragment.BuildInConversationDelegate<CompanyNewsMessageModel> {



        @Override
        public void onBindViewHolder(View viewHolder, final CompanyNewsMessageModel model) {
            // Views are looked up by id on every bind, so the layout returned by
            // getContentViewLayoutResourceId must contain all five ids.
            TextView title = (TextView) viewHolder.findViewById(R.id.title);
            ImageView image = (ImageView) viewHolder.findViewById(R.id.image);
            TextView name = (TextView) viewHolder.findViewById(R.id.name);
            TextView caption = (TextView) viewHolder.findViewById(R.id.caption);
            TextView extraCaption = (TextView) viewHolder.findViewById(R.id.extra_caption);

            title.setText(model.title);
            // Picasso loads the URL in model.image into the image view asynchronously, using the
            // row view's context.
            Picasso.with(viewHolder.getContext()).load(model.image).into(image);
            name.setText(model.name);
            // GONE removes an empty caption's space from the row. For example, caption "" with
            // extraCaption "x" hides the first line and keeps the second.
            caption.setVisibility(StringUtils.isNullOrEmpty(model.caption) ? View.GONE : View.VISIBLE);
            extraCaption.setVisibility(StringUtils.isNullOrEmpty(model.extraCaption) ? View.GONE : View.VISIBLE);
            caption.setText(model.caption);
            extraCaption.setText(model.extraCaption);

        }

        @Override
        public void loadData(final ResultCallback<List<CompanyNewsMessageModel>> callback) {
            // The only query parameter is userId, the id of the user now logged in to CurrentUser.
            ApiClient.get("http://api.server.example/message/companyNews",
                    "userId", CurrentUser.getUserId(),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.e(TAG, response.toString());
                            final ArrayList<CompanyNewsMessageModel> data = new ArrayList<CompanyNewsMessageModel>();
                            // A JSONException at any entry ends the loop. Entries parsed before it
                            // stay in data, while the failing entry and all later ones are
                            // dropped. A missing "messages" array gives an empty list.
                            try {

                                JSONArray messages = response.getJSONArray("messages");
                                for (int i = 0; i < messages.length(); i++) {
                                    final JSONObject json = messages.getJSONObject(i);
                                    // An anonymous subclass with an instance initializer fills the
                                    // fields. If any getter throws, the object is never built, so
                                    // it is never added.
                                    data.add(new CompanyNewsMessageModel() {
                                        {
                                            // time is inherited from BuildInMessageModel, not
                                            // declared in CompanyNewsMessageModel.
                                            time = json.getLong("time");
                                            id = json.getString("id");
                                            name = json.getString("name");
                                            title = json.getString("title");
                                            image = json.getString("imageURL");
                                            caption = json.getString("caption");
                                            extraCaption = json.getString("extraCaption");
                                            // Type codes that fromValue does not know give a null
                                            // messageType, which onItemClick ignores.
                                            messageType = CompanyNewsMessageType.fromValue(json.getInt("type"));
                                        }
                                    });
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached even after a parse error, so the caller gets onSuccess with
                            // a partial or empty list rather than a failure.
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            Log.e(TAG, "获取公司动态失败: " + responseString);
                            // Only HTTP-level failures reach here; the caller receives the status
                            // code and the raw response body.
                            callback.onFailure(statusCode, responseString);
                        }
                    });

        }

        @Override
        public int getContentViewLayoutResourceId() {
            return R.layout.item_layout_message_body_company_news;
        }

        @Override
        public void onItemClick(View view, CompanyNewsMessageModel model) {
            // Unknown message types have no target to open
            if (model.messageType == null) {
                return;
            }
            // Each case passes model.id under the extra key that its target activity reads, so the
            // keys differ per screen.
            switch (model.messageType) {
                case NewPosition: {
                    Intent positionIntent = new Intent(view.getContext(), PositionDetailActivity.class);
                    positionIntent.putExtra("param_position_id", model.id);
                    view.getContext().startActivity(positionIntent);
                    break;
                }
                case NewUser: {
                    Intent userIntent = new Intent(view.getContext(), UserResumeActivity.class);
                    userIntent.putExtra("param_user_id", model.id);
                    view.getContext().startActivity(userIntent);
                    break;
                }
                case NewTopic: {
                    Intent topicIntent = new Intent(view.getContext(), TopicDetailActivity.class);
                    topicIntent.putExtra("topic_id", model.id);
                    view.getContext().startActivity(topicIntent);
                    break;
                }
            }
        }

    }
    /**
     * Plain holder with package-private fields that are set by the loaders' initializers. eventId
     * is filled only by the job-progress loader, and onBindViewHolder never shows it.
     */
    public static class CompanyNewsMessageModel extends BuildInConversationFragment.BuildInMessageModel {

        CompanyNewsMessageType messageType;
        String eventId = null;
        String title = null;
        String id = null;
        String image = null;
        String name = null;
        String caption = null;
        String extraCaption = null;
    }
    public enum CompanyNewsMessageType {
        NewPosition(1), NewUser(2), NewTopic(3);

        private int returnValue;


        CompanyNewsMessageType(int value) {
            this.returnValue = value;
        }

        /**
         * Maps server codes to types: 0 gives NewUser, -1 gives NewPosition, 1 gives NewTopic. Any
         * other code, for example 2, leaves type null. These codes are separate from the numbers
         * passed to the constructors.
         */
        public static CompanyNewsMessageType fromValue(int value) {
            CompanyNewsMessageType type = null;
            switch (value) {
                case 0: {
                    type = NewUser;
                    break;
                }
                case -1: {
                    type = NewPosition;
                    break;
                }
                case 1: {
                    type = NewTopic;
                    break;
                }
            }
            return type;
        }

        /**
         * Returns the constructor number; for example, NewTopic gives 3.
         */
        public int getValue() {
            return returnValue;
        }
    }
}
