/*
 * Shows the topics a user has published. The list comes from the layout; this activity only sets
 * up the action bar. A missing "param_user_id" means the signed-in user. Another user's page gets
 * a title built from the "param_user_name" extra.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;

public class UserPublishedTopicActivity extends BaseActivity2 {
    private String userId;
    private boolean isSelf = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_published_topic);
        userId = getIntent().getStringExtra("param_user_id");
        if (null == userId) {
            CurrentUser.getInstance();
            userId = CurrentUser.getUserId();
        }
        CurrentUser.getInstance();
        // When the id came from the fallback above, this is always true, so the default title
        // stays.
        isSelf = CurrentUser.getUserId().equals(userId);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Only other users' pages get the name title; the up button is enabled either way.
            if(!isSelf) {
                String userName = getIntent().getStringExtra("param_user_name");
                String title = String.format(getString(R.string.somebody_published_topic_placeholder), userName);
                getSupportActionBar().setTitle(title);
            }
        }
    }
}
