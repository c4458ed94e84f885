/*
 * Shows a preview of a user's résumé, loaded for the id in the launching intent's "user_id" extra,
 * and lets the user confirm it only once the server reports nothing missing. onCreate requests the
 * user's basic info and, when it arrives, puts a header fragment and a résumé body fragment into
 * two containers. It also runs checkResumeComplete once without finishing, which only warns about
 * missing items. Confirm runs the check again and returns RESULT_OK if nothing is missing, and
 * cancel just closes the screen. A missing id or a failed info request shows a network error toast
 * and closes.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.fragments.BasicUserInfoHeaderFragment;
import com.valrobex.dodo.fragments.UserResumeFragment;
import com.valrobex.dodo.model.UserBasicInfo;

import java.util.ArrayList;

public class ResumePreviewActivity extends BaseActivity2 {
    private String userId = null;
    MaterialDialog progressDialog;
    private boolean resumeLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_preview);
        // Without this extra nothing can be loaded, so the else branch at the end closes the
        // screen at once.
        userId = getIntent().getStringExtra("user_id");
        if (userId != null) {
            UserApi.getUserInfo(userId, new Callback<UserBasicInfo>() {
                @Override
                public void onSuccess(UserBasicInfo data) {
                    // The fragments can only be built once the info has arrived. Both are replaced
                    // in one transaction, so the header and body appear together.
                    resumeFragment = UserResumeFragment.newInstance(data);
                    headerFragment = BasicUserInfoHeaderFragment.newInstance(data, BasicUserInfoHeaderFragment.HeaderMode.Resume);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.basic_info_header_container, headerFragment)
                            .replace(R.id.resume_body_container, resumeFragment)
                            .commitAllowingStateLoss();
                }

                @Override
                public void onFailure(int status, String error) {
                    String.format("get user info failed: %s", error);
                    showNetworkErrorAndFinish();
                }
            }, false);
            // The dialog must exist before checkResumeComplete runs on the next line, because that
            // method shows it straight away.
            progressDialog = new MaterialDialog.Builder(this).content(R.string.loading).progress(true, 0).build();
            // Passing false means the first check only lists missing items in a hint dialog and
            // never closes the screen.
            checkResumeComplete(false);
            // 确定
            findViewById(R.id.resume_preview_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing true means an empty list of missing items returns RESULT_OK and
                    // closes the screen.
                    checkResumeComplete(true);
                }
            });
            // 取消
            findViewById(R.id.resume_preview_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            showNetworkErrorAndFinish();
        }
    }

    private void showNetworkErrorAndFinish() {
        Toast.makeText(ResumePreviewActivity.this, R.string.network_error_content, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Asks the server for the names of incomplete résumé items. A null or empty list counts as
     * complete. Otherwise the names are joined and put into the resume_incomplete_hint format
     * string.
     */
    private void checkResumeComplete(final boolean finishIfEmpty) {
        progressDialog.show();
        UserApi.getIncompleteItems(new Callback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> data) {
                if (data == null || data.size() == 0) {
                    // 完整了，结束掉
                    if (finishIfEmpty) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    if (data.size() != 0) {
                        // Joins the names with "、". For example, the list [A, B, C] becomes
                        // "A、B、C", and a single name is used as it is.
                        StringBuilder strBuilder = new StringBuilder(data.get(0));
                        for (int i = 1; i < data.size(); i++) {
                            strBuilder.append("、").append(data.get(i));
                        }
                        // the screen may have been left before the answer came
                        if (!isFinishing()) {
                            new MaterialDialog.Builder(ResumePreviewActivity.this).content(String.format(getString(R.string.resume_incomplete_hint), strBuilder.toString())).show();
                        }
                    }
                }
                // The dialog is dismissed on every success path and in onFailure too, so each show
                // is always paired with a dismiss.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int status, String error) {
                String.format("statusCode: %d\terror:%s", status, error);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Stays null until getUserInfo succeeds, because it is only assigned in that callback.
     */
    private UserResumeFragment resumeFragment;

    private BasicUserInfoHeaderFragment headerFragment;

}
