/*
 * Lets a user write, edit or delete the free-text introduction on their resume. onCreate reads the
 * edit type and an optional existing Introduction from the intent extras, then fills the editor
 * and a character counter. It also wires the network actions: the save button posts the trimmed
 * text, and the delete dialog, opened from the menu, posts the record's id for removal. Each
 * successful request shows a toast, sets RESULT_OK and finishes so the caller can reload. A
 * failure shows a toast that includes the server's message and keeps the screen open. The delete
 * menu item is hidden when the screen is opened for adding.
 */
package com.valrobex.dodo.activities.user;

import cz.msebera.android.httpclient.Header;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.resume.Introduction;
import com.valrobex.dodo.util.TextCountWatcher;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.Button;

import org.json.JSONObject;

public class IntroductionDetailActivity extends BaseActivity2 {
    @Bind(R.id.introduction_edit)
    EditText introductionEdit;
    @Bind(R.id.introduction_save_rec_button)
    Button introductionSaveRecButton;
    @Bind(R.id.introduction_edit_check_number)
    TextView introductionEditCheckNumber;
    /**
     * Only compared against Add, to decide whether the first menu item is hidden.
     */
    private UserResumeActivity.ResumeEditType editType;
    /**
     * Null when adding. When present, its content fills the editor and its recordId is sent with
     * the remove request.
     */
    Introduction introduction = null;
    /**
     * Built once in onCreate; only its positive button sends the remove request.
     */
    private MaterialDialog deleteDialog = null;
    private String initialText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);

        // Callers must start this screen with extras; editType and introduction are read by key
        // and cast to their types.
        Bundle args = getIntent().getExtras();
        editType = (UserResumeActivity.ResumeEditType) args.get("editType");
        introduction = (Introduction) args.get("introduction");
        introductionEdit.clearFocus();
        if (introduction != null) {
            // The counter's layout text serves as a format string that takes the current length
            // and the limit of 500. For example, an existing 120-character introduction is
            // formatted with 120 and 500.
            introductionEditCheckNumber.setText(String.format(introductionEditCheckNumber.getText().toString(), introduction.content.length(), 500));
        } else {
            introductionEditCheckNumber.setText(String.format(introductionEditCheckNumber.getText().toString(), 0, 500));
        }
        introductionSaveRecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set only when the text is non-empty and at most 500 characters long. For
                // example, 501 characters shows the too-long toast and sends nothing.
                boolean jiancha = false;
                if (introductionEdit.getText().toString().equals("")) {
                    Toast.makeText(IntroductionDetailActivity.this, R.string.introduction_description_empty, Toast.LENGTH_LONG).show();
                } else if (introductionEdit.getText().toString().length() > 500) {
                    Toast.makeText(IntroductionDetailActivity.this, R.string.introduction_description_over, Toast.LENGTH_LONG).show();
                } else {
                    jiancha = true;
                }
                if (jiancha) {
                    // Both branches post the same fields to the same update endpoint; they differ
                    // only in their success and failure messages.
                    if (introduction == null) {
                        RequestParams params = new RequestParams();
                        params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                        params.put("content", introductionEdit.getText().toString().trim());
                        ApiClient.post("https://api.jobs.example/user/introduction/update", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, JSONObject response) {
                                super.onSuccess(i, headers, response);
                                try {
                                    response.toString();
                                    Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // RESULT_OK tells the calling screen that the introduction
                                // changed, so it can refresh.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                super.onFailure(i, headers, s, throwable);
                                // The server's raw response text, or an empty string when there is
                                // none, is appended to the localized failure message.
                                Toast.makeText(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.add_introduction_failed)).append(s).toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // Folds failures that carry a JSON body into the string overload,
                                // passing an empty string when the body is null, so one handler
                                // shows the toast.
                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                            }
                        });
                    } else {
                        RequestParams params = new RequestParams();
                        params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                        params.put("content", introductionEdit.getText().toString().trim());
                        ApiClient.post("https://api.jobs.example/user/introduction/update", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, JSONObject response) {
                                super.onSuccess(i, headers, response);
                                try {
                                    response.toString();
                                    Toast.makeText(getApplicationContext(), R.string.change_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                super.onFailure(i, headers, s, throwable);
                                Toast.makeText(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.update_introduction_failed)).append(s).toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // Same folding as in the add branch, here leading to the
                                // update-failed message.
                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                            }
                        });
                    }
                }
            }
        });
        if (introduction != null) {
            // Set before the watcher is attached, so this initial text does not pass through
            // TextCountWatcher; the counter was already formatted above.
            introductionEdit.setText(introduction.content);
        }
        // Keeps the counter in step with the text while the user types.
        introductionEdit.addTextChangedListener(new TextCountWatcher(introductionEditCheckNumber));
        deleteDialog = new MaterialDialog.Builder(this)
                .title("确定要删除吗？")
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        RequestParams params = new RequestParams();

                        params.put("user_id", CurrentUser.getInstance().getUserId());
                        // The menu item that opens this dialog is hidden in Add mode, the case
                        // where no introduction is passed in.
                        params.put("id", introduction.recordId);
                        ApiClient.post("https://api.jobs.example/user/introduction/remove", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, JSONObject response) {
                                super.onSuccess(i, headers, response);
                                try {
                                    response.toString();
                                    Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                super.onFailure(i, headers, s, throwable);
                                Toast.makeText(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.delete_introduction_failed)).append(s).toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // Same folding as in the save handlers, here leading to the
                                // delete-failed message.
                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                            }
                        });
                    }
                }).build();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_resume_detail, menu);
        // The first item of the inflated menu is hidden when adding, which removes the way to open
        // the delete dialog.
        if (editType == UserResumeActivity.ResumeEditType.Add) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow closes without setting a result, so the caller receives
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                break;
            case R.id.resume_delete_button:
                // Only shows the confirmation; the request is sent from the dialog's positive
                // button.
                deleteDialog.show();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
