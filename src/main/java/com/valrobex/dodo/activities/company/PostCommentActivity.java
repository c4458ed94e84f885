/*
 * Form for posting a company comment. One rating row is built per label, and listeners mirror the
 * text and each rating into fields. On the post action, unrated items are filled with 4 and
 * everything is POSTed with an anonymous flag. A zero status returns the text and the flag to the
 * caller with RESULT_OK. The submitting flag blocks duplicate posts while a request is running,
 * and leaving with any input asks for confirmation first.
 */
package com.valrobex.dodo.activities.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.utils.StatusBarUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.CheckBox;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PostCommentActivity extends BaseActivity2 {

    /**
     * Replaced in onCreate by the param_company_id extra and sent as company_id.
     */
    private String companyId = "";
    private LinearLayout ratingArea;
    private MaterialEditText commentEditText;
    /**
     * Mirror of the edit text, updated after every change; the exact empty string means nothing
     * typed, and it is checked both before posting and before leaving.
     */
    String content = "";
    /**
     * Keys are the parameter names sent to the server and values are the displayed labels; as a
     * HashMap, the rows appear in hash order, not insertion order.
     */
    private Map<String, String> ratingLabels = new HashMap<>();
    /**
     * Holds only the items the user has touched, until a post attempt fills the gaps; values are
     * truncated to int, so 3.5 stars becomes 3.
     */
    Map<String, Integer> ratings = new HashMap<>();
    /**
     * Set when a request is sent and cleared only by the onFinish() override of the response
     * handler.
     */
    boolean submitting = false;
    CheckBox anonymousCheckBox;
    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data it most
     *     recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it is null.</b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        // Keeps the keyboard hidden when the screen opens, even though the edit text is present.
        StatusBarUtil.setStatusBarColor(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        companyId = getIntent().getStringExtra("param_company_id");
        ratingLabels.put("company_welfare", getResources().getString(R.string.comment_company_welfare));
        ratingLabels.put("work_environment", getResources().getString(R.string.comment_work_environment));
        ratingLabels.put("work_stress", getResources().getString(R.string.comment_work_stress));
        ratingLabels.put("prospects", getResources().getString(R.string.comment_prospects));
        ratingArea = (LinearLayout)findViewById(R.id.rating_area);
        LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        for(final Map.Entry<String, String> entry: ratingLabels.entrySet()){
            RelativeLayout row = (RelativeLayout)inflater.inflate(R.layout.rating, null);
            ((TextView)row.findViewById(R.id.rate_item_name)).setText(entry.getValue());
            ((RatingBar)row.findViewById(R.id.rating_bar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Each listener captures its own entry, so the value is stored under that
                    // row's key and replaces any earlier value.
                    ratings.put(entry.getKey(), (int)rating);
                }
            });
            ratingArea.addView(row);
        }
        commentEditText = (MaterialEditText)findViewById(R.id.comment_edit_text);
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public final void afterTextChanged(Editable editable) {
                content = editable.toString();

            }
        });

        anonymousCheckBox = (CheckBox)findViewById(R.id.is_anonymous);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_post_comment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_post_comment:

                if (!submitting  && !submitting) {
                    // Only the exact empty string is rejected; whitespace-only text is sent. The
                    // break falls through to super.onOptionsItemSelected.
                    if (content.equals("")) {
                        Toast.makeText(PostCommentActivity.this, getResources().getString(R.string.comment_hint_empty_before_send), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Every label key is always sent. For example, if only prospects was set to 2,
                    // the other three keys are stored as 4. This also changes the ratings field,
                    // so hasContent stays true after a failed post.
                    if (ratings.size() < ratingLabels.size()) {
                        for (Map.Entry entry : ratingLabels.entrySet()) {
                            if (!ratings.containsKey(entry.getKey())) {
                                ratings.put((String) entry.getKey(), 4);
                            }
                        }
                    }
                    // Set before the request so further taps on the action are ignored until the
                    // flag is cleared.
                    submitting = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", CurrentUser.getInstance().getUserId());

                    params.put("content", content);
                    params.put("company_id", companyId);
                    for (Map.Entry r : ratings.entrySet()) {

                        params.put((String) r.getKey(), String.valueOf(r.getValue()));
                    }
                    // The checkbox state is sent as "1" or "0".
                    params.put("anonymous", anonymousCheckBox.isChecked() ? "1" : "0");
                    ApiClient.post("https://api.service.example/company/comment", params, new JsonHttpResponseHandler() {
                        @Override
                        public final void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                            try {
                                new StringBuilder("result:").append(result);
                                // A missing status key throws JSONException, which shows the
                                // failure text, and the screen stays open.
                                int status = result.getInt("status");

                                // A nonzero status shows the failure text followed by that status
                                // number, e.g. status 3 gives the failure text, the error-code
                                // label and 3.
                                if (status != 0) {
                                    String message = getResources().getString(R.string.comment_failure) + " "
                                            + getResources().getString(R.string.error_code) + status;
                                    Toast.makeText(PostCommentActivity.this, message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PostCommentActivity.this, R.string.comment_success, Toast.LENGTH_SHORT).show();
                                    // The returned extras use the text and checkbox state at
                                    // response time, which the user may have changed after
                                    // sending.
                                    Intent result_data = new Intent();
                                    result_data.putExtra("responseCommentText", content);
                                    result_data.putExtra("responseAnonymous", anonymousCheckBox.isChecked());
                                    setResult(Activity.RESULT_OK, result_data);


                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PostCommentActivity.this, R.string.comment_failure, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // This overload puts the HTTP status code into the same failure
                            // message format.
                            String message = getResources().getString(R.string.comment_failure) + " "
                                    + getResources().getString(R.string.error_code) + statusCode;
                            Toast.makeText(PostCommentActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                        }

                        @Override
                        public final void onFinish() {
                            super.onFinish();
                            // Clearing the flag lets the user retry after a failure; on status 0
                            // the activity is already finishing.
                            submitting = false;
                        }
                    });
                }
                break;
            case android.R.id.home:
                // Home asks for confirmation when there is text or any recorded rating; returning
                // true keeps super from also handling it.
                if (hasContent()) {
                    showExitConfirm();
                } else {
                    finish();
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with any input opens the exit confirmation and consumes the key event; other keys
        // are passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasContent()) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitConfirm() {
        // Only the onPositive callback is overridden, and it finishes the screen.
        new MaterialDialog.Builder(PostCommentActivity.this).title(getTitle()).content(R.string.comment_hint_before_quit)
                .positiveText(R.string.ok).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public final void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                    }
                }).show();
    }

    private boolean hasContent() {
        // True when any text is present or any rating is recorded, including defaults filled in by
        // an earlier post attempt.
        return !content.equals("") || ratings.size() != 0;
    }
}
