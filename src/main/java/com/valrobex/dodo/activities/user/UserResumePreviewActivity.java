/*
 * Shows a resume preview under a translucent status bar: a review header fragment and a resume
 * body fragment, both built from one UserBasicInfo. The info comes from the
 * "param_basic_user_info" extra. When that extra is absent, it is fetched with the
 * "param_basic_user_id" extra, and a failed fetch shows the server's message and closes.
 * showContent is the single place the fragments are added.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.Toast;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.fragments.UserResumeFragmentNew;
import com.valrobex.dodo.fragments.UserResumeReviewHeaderFragment;
import com.valrobex.dodo.model.UserBasicInfo;

public class UserResumePreviewActivity extends BaseActivity2 {
    private UserBasicInfo basicInfo;
    private UserResumeReviewHeaderFragment headerFragment;
    private UserResumeFragmentNew bodyFragment;
    /**
     * Set in onDestroy so that a fetch finishing after the activity is gone adds no fragments.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is added before super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_preview_new);
        if (getSupportActionBar() != null) {
            // An empty title leaves only the up button visible on the action bar.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.basicInfo = getIntent().getParcelableExtra("param_basic_user_info");
        if (this.basicInfo==null){
            // Precondition: when the parcelable info is absent, "param_basic_user_id" must be
            // present, since toString() is called on it directly.
            UserApi.getUserInfo(getIntent().getCharSequenceExtra("param_basic_user_id").toString(), new Callback() {
            @Override
            public void onSuccess(Object result) {
                UserBasicInfo basicInfo = (UserBasicInfo)result;
                UserResumePreviewActivity.this.basicInfo = basicInfo;
                showContent();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Toast.makeText(UserResumePreviewActivity.this,message,Toast.LENGTH_SHORT).show();
                finish();
            }
        },false);
        }else {
            showContent();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void showContent(){
        if (destroyed) {
            return;
        }
        headerFragment = UserResumeReviewHeaderFragment.newInstance(this.basicInfo);
                        bodyFragment = UserResumeFragmentNew.newInstance(basicInfo, false);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // commitAllowingStateLoss lets a late reply still commit after state has
                        // been saved, where commit() would throw IllegalStateException.
                        fragmentTransaction.replace(R.id.preview_header, headerFragment).replace(R.id.preview_body, bodyFragment).commitAllowingStateLoss();
    }
}
