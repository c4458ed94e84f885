/*
 * Screen where the user writes a comment about a company, rates four aspects of it, can choose to
 * stay anonymous, and posts the result to a server. onCreate reads the company id from the intent
 * and fills ratingItems with rating keys and their localized labels, then builds one rating row
 * per entry. A text watcher copies the field into commentText, and the rating listeners copy
 * values into ratingItemValues; hasEdit reads both to decide whether leaving needs a confirmation.
 * postComment fills in ratings the user never touched, sends the form, and on server status 0
 * returns the text and the anonymity flag to the caller with RESULT_OK. isPostingComment blocks a
 * second send until the request finishes.
 */
package com.valrobex.dodo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.utils.StatusBarUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.CheckBox;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentActivity extends BaseSlidableActivity {


    /**
     * Intent extra key for the company id; the value is read in onCreate and sent as company_id.
     */
    public static final String PARAM_COMPANY_ID = "param_company_id";
    public static final String TAG = "PostCommentActivity";

    /**
     * Replaced by the intent extra in onCreate, so it becomes null if the caller did not supply
     * one.
     */
    private String companyId = "";

    /**
     * Each COMMENT_ key is used both as a ratingItems key and as the request parameter name for
     * that rating.
     */
    public static final String COMMENT_PROSPECTS = "prospects";


    public static final String COMMENT_WORK_STRESS = "work_stress";

    public static final String COMMENT_WORK_ENVIRONMENT = "work_environment";

    public static final String COMMENT_COMPANY_WELFARE = "company_welfare";

    /**
     * Result extra keys that the caller can read after RESULT_OK.
     */
    public static final String RESPONSE_COMMENT_TEXT = "responseCommentText" ;
    public static final String RESPONSE_ANONYMOUS = "responseAnonymous";

    private LinearLayout ratingArea ;
    private MaterialEditText materialEditText;
    /**
     * Kept equal to the edit text by the TextWatcher; an empty value blocks posting and does not
     * count as an edit.
     */
    private String commentText = "";
    private CheckBox isAnonymousCheckBox;

    /**
     * Maps rating key to localized label; because it is a HashMap, the rows appear in hash
     * iteration order rather than insertion order.
     */
    private Map<String, String> ratingItems = new HashMap<>();

    /**
     * Holds only ratings the user has changed; any key absent here gets DEFAULT_RATING_VALUE at
     * post time.
     */
    private Map<String, Integer> ratingItemValues = new HashMap<>();
    /**
     * True from the moment a request is sent until its onFinish runs.
     */
    private boolean isPostingComment = false;
    public static final int DEFAULT_RATING_VALUE = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        StatusBarUtil.setStatusBarColor(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        companyId = getIntent().getStringExtra(PARAM_COMPANY_ID);
        // ratingItems must be filled before initView, since setUpRatingView builds one row per
        // entry.
        ratingItems.put(COMMENT_COMPANY_WELFARE, getResources().getString(R.string.comment_company_welfare));
        ratingItems.put(COMMENT_WORK_ENVIRONMENT, getResources().getString(R.string.comment_work_environment));
        ratingItems.put(COMMENT_WORK_STRESS, getResources().getString(R.string.comment_work_stress));
        ratingItems.put(COMMENT_PROSPECTS, getResources().getString(R.string.comment_prospects));

        initView();
    }

    private void initView() {
        ratingArea = (LinearLayout) findViewById(R.id.rating_area);
        setUpRatingView();
        materialEditText = (MaterialEditText) findViewById(R.id.comment_edit_text);
        materialEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated after every change, so commentText always matches the field.
                commentText = s.toString();
            }
        });

        isAnonymousCheckBox = (CheckBox) findViewById(R.id.is_anonymous);

    }

    private void setUpRatingView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (Map.Entry<String, String> item : ratingItems.entrySet()) {
            // Inflated with a null parent, so the root's layout_ attributes are ignored and
            // addView applies default layout params.
            RelativeLayout ratingLayout = (RelativeLayout) inflater.inflate(R.layout.rating, null);
            TextView ratingTextView = (TextView) ratingLayout.findViewById(R.id.rate_item_name);
            ratingTextView.setText(item.getValue());
            RatingBar ratingBar = (RatingBar) ratingLayout.findViewById(R.id.rating_bar);
            // The listener fires only on changes, so a bar the user never moves leaves no entry in
            // ratingItemValues.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The cast truncates half stars; for example, a rating of 3.5 on work_stress
                    // is stored as 3.
                    ratingItemValues.put(item.getKey(),(int) rating);
                }
            });
            ratingArea.addView(ratingLayout);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_post_comment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                // The home button asks for confirmation when there are unsent edits and closes
                // directly otherwise; in both cases the event is consumed.
                if (hasEdit()) {
                    showAlertDialog();
                } else {
                    finish();
                }
                returnValue = true;
                break;
            case R.id.action_post_comment:
                // Taps on the post action while a request is running are consumed and ignored.
                if (!isPostingComment) {
                    postComment();
                }
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;

        }

        return returnValue;
    }

    /**
     * 点击返回键时的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsent edits, the back key opens the dialog and is consumed; otherwise the default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasEdit()) {
                showAlertDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示弹窗
     */
    private void showAlertDialog() {
        // The positive button closes the screen and discards the edits; the negative button only
        // dismisses the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title(getTitle())
                .content(R.string.comment_hint_before_quit)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * 检查用户是否对评论进行了编辑
     */
    private boolean hasEdit() {
       // Moving a rating bar counts as an edit even if it is moved back to its starting value.
       return !commentText.equals("") || ratingItemValues.size() != 0 ;
    }

    private void postComment() {

        if (!isPostingComment) {
            // An empty comment only shows a toast; the ratings are neither filled in nor sent.
            if (commentText.equals("")) {
                Toast.makeText(this, getResources().getString(R.string.comment_hint_empty_before_send), Toast.LENGTH_SHORT).show();
            } else {
                //补齐默认值
                if (ratingItemValues.size() < 4) {
                    // Example: if the user rated only prospects as 2, the other three keys get 4
                    // each, so all four ratings are sent.
                    for (Map.Entry<String, String> item : ratingItems.entrySet()) {
                        if (!ratingItemValues.containsKey(item.getKey())) {
                            ratingItemValues.put(item.getKey(), DEFAULT_RATING_VALUE);
                        }
                    }
                }
                Log.e(TAG, "post a comment to server");
                // Set before the request goes out so that further menu taps cannot post again; it
                // is cleared in onFinish.
                isPostingComment = true;
                //post 到 服务器
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CurrentUser.getUserId());
                params.put("content", commentText);
                params.put("company_id", companyId);
                // Each rating is sent as an integer string under its COMMENT_ key.
                for (Map.Entry<String, Integer> item : ratingItemValues.entrySet()) {
                    params.put(item.getKey(), String.valueOf(item.getValue()));
                }
                // Anonymity is sent as "1" for checked and "0" for unchecked.
                params.put("anonymous", isAnonymousCheckBox.isChecked()? "1" : "0");

                ApiClient.post("https://api.comments-host.example/company/comment", params, new JsonHttpResponseHandler(){
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Reset after both success and failure, so the user can retry after an
                        // error.
                        isPostingComment = false;
                    }

                    /**
                     * 发表评论成功
                     */
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                        Log.e(TAG, "onSuccess:" + statusCode);
                        try {
                            Log.e(TAG, "result:" + result);
                            // Status 0 means success; any other status shows a toast with that
                            // code and leaves the screen open with the edits intact.
                            int status = result.getInt("status");
                            if (status != 0) {
                                String errorMsg = getResources().getString(R.string.comment_failure) + " " +
                                        getResources().getString(R.string.error_code) + status;
                                Toast.makeText(PostCommentActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PostCommentActivity.this, R.string.comment_success, Toast.LENGTH_SHORT).show();
                                // The result carries the posted text and the anonymity flag back
                                // to the caller.
                                Intent intent = new Intent();
                                intent.putExtra(RESPONSE_COMMENT_TEXT, commentText);
                                intent.putExtra(RESPONSE_ANONYMOUS, isAnonymousCheckBox.isChecked());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } catch (JSONException e1) {
                            // A missing or non-numeric status ends up here and shows the generic
                            // failure toast.
                            e1.printStackTrace();
                            Toast.makeText(PostCommentActivity.this, R.string.comment_failure, Toast.LENGTH_SHORT).show();
                        }
                    }

                    /**
                     * 发表评论失败
                     */
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        Log.e(TAG, "onFailure:" + statusCode);
                        // The HTTP status code is appended to the message; for example, a 500
                        // response shows the failure text followed by the error-code label and
                        // 500.
                        String errorMsg = getResources().getString(R.string.comment_failure) + " " +
                                getResources().getString(R.string.error_code) + statusCode;
                        Toast.makeText(PostCommentActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                        // The JSON error body is turned into a string ("null" when it is absent)
                        // and passed to the string overload, so both kinds of failure show the
                        // same toast.
                        onFailure(statusCode, headers, String.valueOf(errorResponse), error);
                    }
                });
            }
        }
    }
}
