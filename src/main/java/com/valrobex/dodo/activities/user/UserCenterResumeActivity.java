/*
 * Shows a user's resume in a UserResumeFragmentNew, with a preview button and a back button.
 * onCreate binds the views and runs loadUserInfo, which uses the intent's UserBasicInfo or fetches
 * it from UserApi; showResume then adds the fragment or refreshes the existing one. A local
 * broadcast receiver, registered from onStart to onStop, reruns loadUserInfo when the current
 * user's info or wealth changes.
 */
package com.valrobex.dodo.activities.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.fragments.UserResumeFragmentNew;
import com.valrobex.dodo.model.UserBasicInfo;

public class UserCenterResumeActivity extends BaseActivity2 {

    @Bind(R.id.resume_preview) TextView preview;
    @Bind(R.id.back) ImageButton back;
    @Bind(R.id.loading_content_container) RelativeLayout loadingContentContainer;
    /**
     * Created by the first showResume and refreshed in place on later calls.
     */
    UserResumeFragmentNew resumeFragment;

    /**
     * Resolved lazily in loadUserInfo, and only on the fetch path.
     */
    private String userId;
    private UserBasicInfo userInfo;

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver((userInfoReceiver),
                new IntentFilter("com.dodo.local_broadcast.current_user_info_updated"));
        LocalBroadcastManager.getInstance(this).registerReceiver((userInfoReceiver),
                new IntentFilter("com.dodo.local_broadcast.wealth_changed"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_resume);
        ButterKnife.bind(this);
        loadUserInfo();
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterResumeActivity.this, UserResumePreviewActivity.class);
                // Passes userInfo as it stands at tap time, which is still null if the fetch has
                // not answered yet.
                intent.putExtra("param_basic_user_info",userInfo);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showResume(){
        // On the first call a new fragment is built with the info and a true flag and put into
        // resume_fragment; on later calls the existing fragment gets the new info and
        // bindBasicInfo redraws it.
        if(resumeFragment==null){
            resumeFragment = UserResumeFragmentNew.newInstance(userInfo,true);
            try {
                // Exceptions in either branch are caught, so the loading cover below is hidden
                // even if the fragment step fails.
                getSupportFragmentManager().beginTransaction().replace(R.id.resume_fragment, resumeFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.getMessage();
            }
        }else {
            try {
                resumeFragment.userInfo = userInfo;
                resumeFragment.bindBasicInfo();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        loadingContentContainer.setVisibility(View.GONE);
    }

    private void loadUserInfo() {
        // Unlike in UserCenterActivity, the extra is kept after reading. When the screen was
        // opened with it, every broadcast reload reuses that same object and calls showResume
        // without fetching.
        userInfo = (UserBasicInfo) getIntent().getParcelableExtra("param_basic_user_info");
        if (userInfo == null) {
            // The same lookup as UserCenterActivity.getShownUserId: the "param_user_id" extra,
            // otherwise the signed-in user's id, cached once found.
            if(this.userId==null){
                this.userId = getIntent().getStringExtra("param_user_id");
                if(this.userId==null){
                    this.userId = CurrentUser.getInstance().getUserId();
                }
            }
            UserApi.getUserInfo(userId, new Callback() {
                @Override
                public final void onSuccess(Object result) {
                    UserCenterResumeActivity.this.userInfo = (UserBasicInfo) result;
                    showResume();
                }

                @Override
                public final void onFailure(int statusCode, String error) {
                    // A failed fetch shows the error text and closes the screen.
                    Toast.makeText(UserCenterResumeActivity.this, error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, false);
        } else {
            showResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append(requestCode);
    }

    /**
     * The same receiver is registered under both filters in onStart, and the one
     * unregisterReceiver call in onStop removes both registrations.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dodo.local_broadcast.current_user_info_updated")
                    || intent.getAction().equals("com.dodo.local_broadcast.wealth_changed")) {
                loadUserInfo();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
    }
}
