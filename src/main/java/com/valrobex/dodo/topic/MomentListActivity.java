/*
 * Hosts a MomentsFragment that lists the moments published by the user named in the "user_id"
 * extra, and titles the screen with "param_user_name" when that extra is non-empty.
 */
package com.valrobex.dodo.topic;

import android.os.Bundle;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.topic.fragment.MomentsFragment;
import com.valrobex.dodo.util.StringUtils;

//就是个个人界面的发布过哪些话题界面
public class MomentListActivity extends BaseActivity2 {
    private MomentsFragment listFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("user_id");
        String userName = getIntent().getStringExtra("param_user_name");
        if (!StringUtils.isNullOrEmpty(userName)) {
            setTitle(String.format(getString(R.string.user_center_published_status), userName));
        }
        // A new fragment is created on every onCreate but added only on first creation; after
        // recreation the FragmentManager restores the earlier fragment, so this field does not
        // point to the one on screen.
        listFragment = MomentsFragment.newInstance(userId);
        setContentView(R.layout.fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    listFragment).commit();
        }
    }
}
