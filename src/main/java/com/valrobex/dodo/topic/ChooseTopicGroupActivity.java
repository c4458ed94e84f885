/*
 * Fetches the current user's topic groups from the server and shows one tappable row per group;
 * tapping a row opens PublishTopicActivity for that group. onCreate saves any shared text from
 * Intent.EXTRA_TEXT, stores this activity in the static instance field and sends the request. Rows
 * are built in the success callback. onDestroy clears instance again.
 */
package com.valrobex.dodo.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.ApiResponseHandler;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.valrobex.dodo.topic.view_holder.TopicGroupItemContainer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

//这个是选话题的类
public class ChooseTopicGroupActivity extends BaseActivity2 {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so a
     * newer activity's reference is not wiped when an older one is destroyed.
     */
    public static ChooseTopicGroupActivity instance = null;
    ViewGroup container;
    /**
     * Shared text forwarded to PublishTopicActivity as "content"; stays empty when the launching
     * intent has no EXTRA_TEXT.
     */
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_topic_group);

        final Intent intent = getIntent();

        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            content = intent.getStringExtra(Intent.EXTRA_TEXT);
        }

        instance = this;
        container = (ViewGroup) findViewById(R.id.topic_group_container);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getInstance().getUserId());

        //发初始化请求
        ApiClient.request("http://api.service.example/topicgroup", params, new ApiResponseHandler(new Callback<ArrayList<TopicGroupModel>>() {
            @Override
            public void onSuccess(ArrayList<TopicGroupModel> topicGroups) {
                // One row is appended per group, in the order the server returned them; the
                // container is never cleared, so every successful response adds rows.
                int count = topicGroups.size();
                for (int i = 0; i < count; i++) {
                    final TopicGroupModel topicGroup = topicGroups.get(i);
                    final TopicGroupItemContainer viewHolder = TopicGroupItemContainer.create(ChooseTopicGroupActivity.this);
                    Picasso.with(ChooseTopicGroupActivity.this).load(topicGroup.image).into(viewHolder.image, null);
                    viewHolder.name.setText(topicGroup.name);
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChooseTopicGroupActivity.this, PublishTopicActivity.class);
                            intent.putExtra("group_id", topicGroup.id);
                            // Only the group whose id is the string "4" also gets anonymous=true;
                            // every other group gets just its id and the content.
                            if (topicGroup.id.equals("4"))
                            {
                                intent.putExtra("anonymous", true);//可以发匿名的过程
                            }
                            intent.putExtra("content", content);
                            startActivity(intent);

                        }
                    });
                    container.addView(viewHolder.rootView);

                }
            }

            // Failures are ignored, so the container stays empty and nothing is shown to the user.
            @Override
            public void onFailure(int statusCode, String content) {

            }
        }));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
