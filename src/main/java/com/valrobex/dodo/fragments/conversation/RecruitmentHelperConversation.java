/*
 * Fetches the recruitment helper's messages for the current user, parses each into a model that
 * carries a title and a user's id, name, avatar and caption, and shows them in the built-in
 * conversation list. BuildInConversationFragment calls loadData to get the list through a
 * ResultCallback, onBindViewHolder to fill each row, and onItemClick when a row is tapped. A tap
 * opens UserResumeActivity for that message's user.
 */
package com.valrobex.dodo.fragments.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.activities.user.UserResumeActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.utils.QiniuCloudStorageService;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentHelperConversation {
    private static final String TAG="招聘小助手";
    /**
     * The field names differ from the JSON keys: avatarURL comes from "imageURL", userId from
     * "id", username from "name" and userDescription from "caption".
     */
    public static class RecruitmentHelperMessageModel extends BuildInConversationFragment.BuildInMessageModel{
        public String title=null;
        public String userId=null;
        public String avatarURL=null;
        public String username=null;
        public String userDescription=null;


    }

    public static class RecruitmentHelperConversationDelegate implements BuildInConversationFragment.BuildInConversationDelegate<RecruitmentHelperMessageModel>{
        @Override
        public int getContentViewLayoutResourceId() {
            return R.layout.item_layout_message_body_recruitment_helper;
        }

        @Override
        public void onBindViewHolder(View viewHolder, RecruitmentHelperMessageModel model) {
            TextView title=(TextView)viewHolder.findViewById(R.id.title);
            ImageView imageView=(ImageView)viewHolder.findViewById(R.id.avatar);
            TextView usernameView=(TextView)viewHolder.findViewById(R.id.name);
            TextView userCaptionView=(TextView)viewHolder.findViewById(R.id.caption);
            title.setText(model.title);
            // The stored avatar URL goes through getImageThubnailURL with 50 and 50, and Picasso
            // asynchronously loads the URL it returns.
            Picasso.with(viewHolder.getContext()).load(QiniuCloudStorageService.getImageThubnailURL(model.avatarURL,50,50)).into(imageView);
            usernameView.setText(model.username);
            userCaptionView.setText(model.userDescription);
        }

        @Override
        public void loadData(final ResultCallback<List<RecruitmentHelperMessageModel>> callback) {
            // The user id is sent as the single "userId" query parameter.
            ApiClient.get("http://api.jobhub.example/message/recruitmentHelper", "userId", CurrentUser.getUserId(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    ArrayList<RecruitmentHelperMessageModel> data = new ArrayList<RecruitmentHelperMessageModel>();
                    try {
                        JSONArray messages=response.getJSONArray("messages");
                        for(int i=0;i<messages.length();i++){
                            final JSONObject theForm=messages.getJSONObject(i);
                            // The anonymous subclass's initializer reads every field from theForm.
                            // Any missing key throws JSONException and ends the loop.
                            data.add(new RecruitmentHelperMessageModel(){
                                {
                                    time=theForm.getLong("time");
                                    title = theForm.getString("title");
                                    avatarURL=theForm.getString("imageURL");
                                    userId=theForm.getString("id");
                                    username=theForm.getString("name");
                                    userDescription=theForm.getString("caption");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Entries parsed before an error are kept, and the partial list still goes
                        // to callback.onSuccess.
                        e.printStackTrace();
                    }
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Only this String-body failure overload is overridden; it forwards the status
                    // code and response text to the callback.
                    callback.onFailure(statusCode,responseString);
                }
            });
        }

        @Override
        public void onItemClick(View view, RecruitmentHelperMessageModel model) {
            Context context=view.getContext();
            Intent intent=new Intent(context,UserResumeActivity.class);
            // The id that loadData read from the "id" key is passed as "param_user_id".
            intent.putExtra("param_user_id",model.userId);
            context.startActivity(intent);
        }
    }
}
