/*
 * Fetches the logged-in user's recruitment-helper messages from the server, turns each JSON entry
 * into a list row, and shows and opens those rows inside the shared message list.
 * MessageListFragment drives the binder. loadData reports either the parsed items or one failure
 * through the Callback, bindView fills a row built from the layout given by getLayoutId, and
 * onItemClick opens the applicant's resume screen using the ids and status stored on the item.
 * Item fields are written once during parsing and only read after that.
 */
package com.valrobex.dodo.fragments.message;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.activities.user.UserResumeActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.resume.ResumeLabelModel;
import com.valrobex.dodo.util.ImageUploader;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘助手消息
 */
public final class RecruitmentHelperMessages {

    /**
     * One parsed message. loadData sets every field from the response, bindView reads the display
     * fields and onItemClick reads the ids, name, status and position type.
     */
    public static class RecruitmentHelperItem extends MessageListFragment.MessageItem{
        public String title = null;
        public String userId = null;
        public String imageUrl = null;
        public String userName = null;
        public String caption = null;
        public String eventId;
        /**
         * Decoded from the numeric "status" field. onItemClick compares it with Unread to decide
         * the action flag it hands to the resume screen.
         */
        public ResumeLabelModel.ApplyStatus status;
        public String positionType;
    }

    public static final class RecruitmentHelperBinder implements MessageListFragment.MessageBinder{

        @Override
        public void loadData(final Callback callback){
            String url="http://api.jobapp.example/message/recruitmentHelper";
            // The request is keyed by the current user's id. Whatever the outcome, the handler
            // below ends in exactly one callback call: onSuccess with the list or onFailure.
            ApiClient.get(url, "userId", CurrentUser.getInstance().getUserId(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    ArrayList<MessageListFragment.MessageItem> messageList=new ArrayList<>();
                    // A missing or mistyped key in any one message aborts the whole batch. No
                    // partial list is delivered; only onFailure runs, with the HTTP status code
                    // and the parse error text.
                    try{
                        JSONArray messages=response.getJSONArray("messages");
                        for (int i=0;i<messages.length();++i){
                            final JSONObject jsonObject=messages.getJSONObject(i);
                            // This is a double-brace initializer, an anonymous subclass whose
                            // instance block fills the fields. A JSONException thrown inside it
                            // still reaches the catch below.
                            RecruitmentHelperItem item = new RecruitmentHelperItem(){{
                                timestamp=jsonObject.getLong("time");
                                title=jsonObject.getString("title");
                                imageUrl=jsonObject.getString("imageURL");
                                userId=jsonObject.getString("id");
                                userName=jsonObject.getString("name");
                                caption=jsonObject.getString("caption");
                                eventId=jsonObject.getString("eventId");
                                positionType=jsonObject.getString("positionType");
                                status= ResumeLabelModel.ApplyStatus.fromCode(jsonObject.getInt("status"));

                            }};
                            messageList.add(item);
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                        callback.onFailure(statusCode, e.getMessage());
                        return;
                    }

                    // Reached only after every message has parsed. An empty "messages" array
                    // delivers an empty list through onSuccess, not a failure.
                    callback.onSuccess(messageList);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    callback.onFailure(statusCode, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Routes JSON error bodies through the string overload so the callback sees
                    // one failure path. String.valueOf turns a null body into the text "null".
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }

        @Override
        public void bindView(final View view, Object item){
            RecruitmentHelperItem recruitmentHelperItem = (RecruitmentHelperItem)item;
            TextView title = (TextView)view.findViewById(R.id.title);
            ImageView imageView = (ImageView)view.findViewById(R.id.avatar);
            TextView userName = (TextView)view.findViewById(R.id.name);
            TextView caption = (TextView)view.findViewById(R.id.caption);

            title.setText(recruitmentHelperItem.title);
            // Asks ImageUploader for a 50x50 variant of the avatar URL. Picasso then loads it
            // asynchronously into the avatar view, with no completion callback.
            Picasso.with(view.getContext())
                    .load(ImageUploader.appendImageSize(recruitmentHelperItem.imageUrl,50,50))
                    .into(imageView, null);
            userName.setText(recruitmentHelperItem.userName);
            caption.setText(recruitmentHelperItem.caption);
        }
        @Override
        public void onItemClick(View view, Object item){
            RecruitmentHelperItem recruitmentHelperItem = (RecruitmentHelperItem)item;
            Context context = view.getContext();
            Intent intent=new Intent(context, UserResumeActivity.class);
            intent.putExtra("param_user_id",recruitmentHelperItem.userId);
            intent.putExtra("param_id",recruitmentHelperItem.eventId);
            intent.putExtra("param_user_name", recruitmentHelperItem.userName);
            // The "status" extra is true only for Unread applications; every other status sends
            // false.
            boolean isAction = recruitmentHelperItem.status.equals(ResumeLabelModel.ApplyStatus.Unread);
            intent.putExtra("status",isAction);
            intent.putExtra("position_type",recruitmentHelperItem.positionType);
            context.startActivity(intent);
        }
        @Override
        public int getLayoutId() {
            return R.layout.item_layout_message_body_recruitment_helper;
        }
    }
}
