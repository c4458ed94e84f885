/*
 * Fetches the platform helper's messages for the current user, turns each JSON entry into a
 * message model, and binds those models into rows of the built-in conversation list. The delegate
 * is driven by BuildInConversationFragment: loadData supplies the list through a ResultCallback,
 * onBindViewHolder fills one row from a model, and onItemClick opens the message's link in
 * BrowserActivity. The parsed model is the only state shared between these steps.
 */
package com.valrobex.dodo.fragments.conversation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.activities.BrowserActivity;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelperConversation {
    private static final String TAG="平台小助手";
    /**
     * Each string field is filled in loadData from the JSON key of the same name. The time field
     * is inherited and is filled there too.
     */
    public static class PlatformHelperMessageModel extends BuildInConversationFragment.BuildInMessageModel{
        public String title=null;
        public String caption=null;
        public String imageURL=null;
        public String link=null;

    }

    public static class PlatformHelperConversationDelegate implements BuildInConversationFragment.BuildInConversationDelegate<PlatformHelperMessageModel>{

        @Override
        public int getContentViewLayoutResourceId() {
            return R.layout.item_layout_message_body_platform_helper;
        }

        @Override
        public void onBindViewHolder(View viewHolder, PlatformHelperMessageModel model) {
            // The cast means the row view passed in must be a ViewGroup, or binding throws
            // ClassCastException.
            Log.e(TAG,"Child Count: "+((ViewGroup)viewHolder).getChildCount());
            TextView title=(TextView)viewHolder.findViewById(R.id.title);
            TextView caption=(TextView)viewHolder.findViewById(R.id.caption);
            ImageView imageView=(ImageView)viewHolder.findViewById(R.id.image);
            // Picasso loads the image asynchronously, so the title and caption are set before the
            // image appears.
            Picasso.with(viewHolder.getContext()).load(model.imageURL).into(imageView);
            title.setText(model.title);
            caption.setText(model.caption);
        }

        @Override
        public void loadData(final ResultCallback<List<PlatformHelperMessageModel>> callback) {
            // The user id goes as the single query parameter "userId", and the JSON handler's
            // callbacks deliver the result.
            ApiClient.get("http://api.jobhub.example/message/platformHelper", "userId", CurrentUser.getUserId(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.e(TAG,response.toString());
                    ArrayList<PlatformHelperMessageModel> data=new ArrayList<PlatformHelperMessageModel>();
                    try {
                        // If the response has no "messages" array, getJSONArray throws before the
                        // loop runs, and an empty list is still passed to callback.onSuccess.
                        JSONArray messages=response.getJSONArray("messages");
                        for(int i=0;i<messages.length();i++){
                            final JSONObject theForm=messages.getJSONObject(i);
                            // The anonymous subclass's instance initializer sets the fields from
                            // theForm, which must be final so the initializer can capture it. A
                            // missing key makes getString or getLong throw JSONException here.
                            data.add(new PlatformHelperMessageModel(){
                                {
                                    time=theForm.getLong("time");

                                    title=theForm.getString("title");
                                    imageURL=theForm.getString("imageURL");
                                    caption=theForm.getString("caption");
                                    link=theForm.getString("link");

                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A parse error stops the loop, but the entries already added stay in the
                        // list and are still reported as a success.
                        e.printStackTrace();
                    }
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Only this String-body failure overload is overridden, so the callback
                    // receives the HTTP status and the raw response text.
                    callback.onFailure(statusCode,responseString);
                }
            });
        }

        @Override
        public void onItemClick(View view, PlatformHelperMessageModel model) {
            Context context=view.getContext();
            Intent intent=new Intent(context, BrowserActivity.class);
            // BrowserActivity reads the link from the "Param_URL" extra.
            intent.putExtra("Param_URL",model.link);
            context.startActivity(intent);
        }
    }
}
