/*
 * Shows a user's resume after loading their basic info, then fills the header and resume-body
 * containers with fragments. Depending on the intent extras, it also fills the recommendation and
 * phone-number containers. When a position id or resume id arrives, a bottom bar offers chat and
 * reject; reject posts status 3 for the resume and closes with RESULT_OK. A "status" extra of true
 * makes a successful load post status 1 silently. Each status post that the server accepts with
 * status 0 sends the local "resume_status_update" broadcast.
 */
package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.fragments.BasicUserInfoHeaderFragment;
import com.valrobex.dodo.fragments.PhoneNumberFragment;
import com.valrobex.dodo.fragments.RecommendResumeFragment;
import com.valrobex.dodo.fragments.UserResumeFragment;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.util.ConversationHelper;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.Button;

import cz.msebera.android.httpclient.Header;

import io.rong.imlib.model.Conversation;

import org.json.JSONObject;

public class UserResumeActivity extends BaseActivity2 {
    /**
     * Progress dialog, created right after the user-info request starts; each callback dismisses
     * it.
     */
    MaterialDialog loadingDialog;
    /**
     * From the "status" boolean extra, false when absent; true triggers the status-1 post after a
     * successful load.
     */
    private Boolean statusFlag;
    private String positionType;
    private String userId;

    /**
     * Each constant carries a numeric code, from 1 for Add to 3 for None, kept in code.
     */
    public enum ResumeEditType {
        Add(1), Alter(2), None(3);
        private int code;

        private ResumeEditType(int code) {
            this.code = code;
        }
    }

    @Bind(R.id.chat_now)
    Button chatNowButton;
    @Bind(R.id.reject)
    Button rejectButton;
    @Bind(R.id.bottomLinearLayout)
    LinearLayout buttonsLayout;
    @Nullable
    private String positionId;
    @Nullable
    private String userName;
    /**
     * The "param_id" extra. When present it picks the Resume header mode and adds the phone
     * fragment, and updateResumeStatus sends it as "id".
     */
    private String resumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        // Must run after setContentView so the bound views exist, and before buttonsLayout and the
        // buttons are touched below.
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("param_user_id");
        if (null == userId) {
            CurrentUser.getInstance();
            userId = CurrentUser.getUserId();
        }
        resumeId = getIntent().getStringExtra("param_id");
        positionId = getIntent().getStringExtra("param_position_id");
        positionType = getIntent().getStringExtra("position_type");
        userName = getIntent().getStringExtra("param_user_name");
        statusFlag = getIntent().getBooleanExtra("status", false);
        // Without a position id or a resume id, the bottom bar is hidden and its buttons get no
        // listeners.
        if (positionId == null && resumeId == null) {
            buttonsLayout.setVisibility(View.GONE);
        } else {
            chatNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat starts only when a user name came in the intent; otherwise the tap does
                    // nothing.
                    if (!StringUtils.isNullOrEmpty(UserResumeActivity.this.userName)) {
                        ConversationHelper.startConversation(UserResumeActivity.this, Conversation.ConversationType.PRIVATE, UserResumeActivity.this.userId, UserResumeActivity.this.userName);
                    }
                }
            });
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is set and the activity finished right after the post starts,
                    // without waiting for its reply.
                    updateResumeStatus(3);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        if (userId != null) {
            UserApi.getUserInfo(userId, new Callback() {
                @Override
                public void onSuccess(Object user) {
                    UserBasicInfo userInfo = (UserBasicInfo) user;
                    // Example: opened with "param_id" gives the Resume header and a phone
                    // fragment. Opened with only "param_position_id" gives the UserCenter header
                    // and the recommendation fragment, with no phone fragment.
                    boolean ShowResume = UserResumeActivity.this.resumeId != null;
                    loadingDialog.dismiss();
                    UserResumeFragment userResumeFragment = UserResumeFragment.newInstance(userInfo);
                    BasicUserInfoHeaderFragment basicUserInfoHeaderFragment = BasicUserInfoHeaderFragment.newInstance(userInfo, ShowResume ? BasicUserInfoHeaderFragment.HeaderMode.Resume : BasicUserInfoHeaderFragment.HeaderMode.UserCenter);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.basic_info_header_container, basicUserInfoHeaderFragment).replace(R.id.resume_body_container, userResumeFragment);
                    if (UserResumeActivity.this.positionId != null) {
                        fragmentTransaction.replace(R.id.recommend_user_container, RecommendResumeFragment.newInstance(userInfo.userId, UserResumeActivity.this.positionId, UserResumeActivity.this.resumeId, UserResumeActivity.this.positionType));
                    }
                    if (UserResumeActivity.this.resumeId != null) {
                        fragmentTransaction.replace(R.id.phone_number_container, PhoneNumberFragment.newInstance(userInfo.phone));
                    }
                    fragmentTransaction.commit();
                    // The silent status-1 post goes out only after the content has been shown.
                    if (statusFlag) {
                        updateResumeStatus(1);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    String.format("get user info failed: %s", message);
                    // On failure a short network-error toast appears, the dialog closes and the
                    // activity finishes.
                    Toast.makeText(UserResumeActivity.this, R.string.network_error_content, Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    finish();
                }
            }, false);

            loadingDialog = new MaterialDialog.Builder(this).content(R.string.loading).progress(true, 0).show();
        }
    }

    // Status 1 is set silently: no toasts are shown for it
    private void updateResumeStatus(final int status) {
        // Posts id, status and position_type. A reply "status" of 0 counts as success, and 1000
        // shows the server's own message. Any other value, a parse error or a failed request shows
        // the generic failure toast. Status 1 never shows a toast.
        RequestParams params = new RequestParams();
        params.put("id", resumeId);
        params.put("status", status);
        params.put("position_type", positionType);
        try {
            ApiClient.post("http://api.jobapp.example/v2/work/update", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // This is the "status" field of the JSON body, not the HTTP status code.
                        if (response.getInt("status") == 0) {
                            if (status != 1) {
                                Toast.makeText(UserResumeActivity.this, R.string.resume_status_set_success, Toast.LENGTH_SHORT).show();
                            }
                            // The broadcast goes out for every accepted status, including the
                            // silent status 1, so listeners can refresh.
                            Intent intent = new Intent();
                            intent.setAction("com.dodo.local_broadcast.resume_status_update");
                            LocalBroadcastManager.getInstance(UserResumeActivity.this).sendBroadcast(intent);
                        } else {
                            if (status != 1) {
                                if (response.getInt("status") == 1000) {
                                    Toast.makeText(UserResumeActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UserResumeActivity.this, R.string.resume_status_set_fail, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A missing "status" or "message" key makes getInt or getString throw,
                        // which lands here.
                        if (status != 1) {
                            Toast.makeText(UserResumeActivity.this, R.string.resume_status_set_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (status != 1) {
                        Toast.makeText(UserResumeActivity.this, R.string.resume_status_set_fail, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The JSON-error overload hands off to the string overload, passing the error
                    // body as text, so the failure toast logic lives in one place.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        } catch (Exception e) {
            // Catches anything thrown while starting the request itself.
            if (status != 1) {
                Toast.makeText(UserResumeActivity.this, R.string.resume_status_set_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
