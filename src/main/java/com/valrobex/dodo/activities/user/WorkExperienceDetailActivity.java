/*
 * Shows one work-experience entry of the user's resume for adding, editing or deleting, as chosen
 * by the editType extra. onCreate binds the views and, in Alter mode, fills them from the passed
 * WorkExperience. It also attaches click handlers that open text dialogs and date pickers; each
 * picked value is kept both in a String field and on its row. The save button checks those fields
 * and the description in a fixed order, then posts an add or an update request, and the delete
 * menu action posts a remove request after confirmation. On a zero status each request broadcasts
 * a local user-info-updated intent, sets RESULT_OK and closes the screen; otherwise a toast is
 * shown and the screen stays open.
 */
package com.valrobex.dodo.activities.user;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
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
import com.valrobex.dodo.model.resume.WorkExperience;
import com.valrobex.dodo.util.DateFormatter;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.util.TextCountWatcher;
import com.valrobex.dodo.util.UserAuth;
import com.valrobex.dodo.views.widgets.DateTimePicker;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.Button;

import org.json.JSONObject;

import java.util.Date;

/**
 * Most editable values live in the name, position, beginTime and endTime fields rather than being
 * read back from the rows. The Alter update is the exception: it reads name and position from the
 * rows' end text.
 */
public class WorkExperienceDetailActivity extends BaseActivity2 {
    @Bind(R.id.work_experience_name_item)
    SelectableBeginEndTwoTextView workExperienceNameItem;
    @Bind(R.id.work_experience_position_item)
    SelectableBeginEndTwoTextView workExperiencePositionItem;
    @Bind(R.id.work_experience_begin_time_item)
    SelectableBeginEndTwoTextView workExperienceBeginTimeItem;
    @Bind(R.id.work_experience_end_time_item)
    SelectableBeginEndTwoTextView workExperienceEndTimeItem;
    @Bind(R.id.work_experience_description_edit)
    EditText workExperienceDescriptionEdit;
    @Bind(R.id.work_experience_save_rec_button)
    Button workExperienceSaveRecButton;
    @Bind(R.id.work_experience_description_edit_check_number)
    TextView workExperienceDescriptionEditCheckNumber;
    /**
     * Set only in Alter mode and null in Add mode. Every dereference of it, apart from the
     * null-checked counter setup, sits under an Alter branch.
     */
    WorkExperience workExperience = null;
    /**
     * Read from the launching intent. It decides whether save posts to add or update, whether the
     * fields are prefilled, whether delete can send anything, and whether the first menu item is
     * hidden.
     */
    public UserResumeActivity.ResumeEditType editType;
    /**
     * Created near the end of onCreate. It is only sent from network callbacks, which run after a
     * click, so by then it is always set.
     */
    Intent broadcastIntent = null;
    /**
     * All four start empty, so save is refused until the user supplies each one. endTime holds
     * either a formatted year-month or the "至今" marker for an open end.
     */
    String name = "", position = "", beginTime = "", endTime = "";
    /**
     * Built once in onCreate and reused each time the delete menu action is chosen.
     */
    private MaterialDialog deleteDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_resume_work_detail);
        // Binding must follow setContentView so that the layout's views exist to be found.
        ButterKnife.bind(this);
        // The intent must carry an editType extra; without it the cast value is null and the
        // equals call below throws.
        Bundle bundle = getIntent().getExtras();
        editType = (UserResumeActivity.ResumeEditType) bundle.get("editType");
        if (editType.equals(UserResumeActivity.ResumeEditType.Alter))
            workExperience = (WorkExperience) bundle.get("workExperience");
        workExperienceDescriptionEdit.clearFocus();
        // The counter's current text serves as a format template that takes the current length and
        // the 500 limit. With a template like %d/%d and a 42-character description it would read
        // 42/500. setText replaces the template, so this formatting can run only once, before
        // TextCountWatcher takes over the counter.
        if (workExperience != null)
            workExperienceDescriptionEditCheckNumber.setText(String.format(workExperienceDescriptionEditCheckNumber.getText().toString(), workExperience.description.length(), 500));
        else {
            workExperienceDescriptionEditCheckNumber.setText(String.format(workExperienceDescriptionEditCheckNumber.getText().toString(), 0, 500));
        }
        // The save handler reads the fields at click time, so values picked later in the dialogs
        // and pickers are the ones sent.
        workExperienceSaveRecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order. The first one that fails shows its toast and
                // stops, and nothing is sent unless every check passes.
                if (StringUtils.isNullOrEmpty(name)) {
                    Toast.makeText(WorkExperienceDetailActivity.this, getResources().getString(R.string.work_experience_incomplete_name), Toast.LENGTH_LONG).show();
                } else if (StringUtils.isNullOrEmpty(position)) {
                    Toast.makeText(WorkExperienceDetailActivity.this, getResources().getString(R.string.work_experience_incomplete_position), Toast.LENGTH_LONG).show();
                } else if (StringUtils.isNullOrEmpty(beginTime)) {
                    Toast.makeText(WorkExperienceDetailActivity.this, getResources().getString(R.string.work_experience_incomplete_enrollment_time), Toast.LENGTH_LONG).show();
                } else if (StringUtils.isNullOrEmpty(endTime) && !workExperienceEndTimeItem.getEndText().equals("至今")) {
                    Toast.makeText(WorkExperienceDetailActivity.this, getResources().getString(R.string.work_experience_incomplete_graduate_time), Toast.LENGTH_LONG).show();
                } else if (workExperienceDescriptionEdit.getText().toString().equals("")) {
                    Toast.makeText(WorkExperienceDetailActivity.this, getResources().getString(R.string.work_experience_incomplete_content), Toast.LENGTH_LONG).show();
                } else if(workExperienceDescriptionEdit.getText().toString().length()<10){
                    Toast.makeText(WorkExperienceDetailActivity.this, R.string.work_experience_description_less, Toast.LENGTH_LONG).show();
                }else if (workExperienceDescriptionEdit.getText().toString().length()>500){
                    Toast.makeText(WorkExperienceDetailActivity.this, R.string.work_experience_description_over, Toast.LENGTH_LONG).show();
                }else if (!UserAuth.isDateNotAfter(beginTime,endTime)){
                    Toast.makeText(WorkExperienceDetailActivity.this, getResources().getString(R.string.work_experience_invalid_time_range), Toast.LENGTH_LONG).show();
                }else {
                    // Add sends the picked field values, trimmed. Alter below sends the rows' end
                    // text, the untrimmed description and the entry id.
                    if (editType == UserResumeActivity.ResumeEditType.Add) {
                        // The request sends the picked name as name, the position as content and
                        // the description as task.
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("user_id", CurrentUser.getInstance().getUserId());
                        requestParams.put("name", name.trim()
                        );
                        requestParams.put("content", position.trim()
                        );
                        // dates are picked as year-month, the day is appended
                        if (!beginTime.equals(""))
                            requestParams.put("start_date", beginTime + "-1");
                        // The open-end marker leaves end_date out of the request entirely. Any
                        // other value gets the day suffix, like start_date.
                        if (!endTime.equals("至今"))
                            requestParams.put("end_date", endTime + "-1");
                        requestParams.put("task", workExperienceDescriptionEdit.getText().toString().trim());
                        String baseURL = "https://api.resume-app.example/user/projectexp/add";
                        ApiClient.post(baseURL, requestParams, new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    String increaseExpReply = response.toString();
                                    // A reply that reaches onSuccess can still report failure. Any
                                    // nonzero status shows the server message and returns before
                                    // the broadcast, which leaves the screen open for another try.
                                    if (response.getInt("status") != 0) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_work_experience_failed)
                                                + response.optString("message"), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(getApplicationContext(), R.string.add_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Tells local listeners that the user's info changed, then reports
                                // RESULT_OK to the caller before closing.
                                LocalBroadcastManager.getInstance(WorkExperienceDetailActivity.this).sendBroadcast(broadcastIntent);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                // The server's raw text is appended directly after the localized
                                // failure message.
                                String toastText = getResources().getString(R.string.add_work_experience_failed) + responseString;
                                Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // Funnels the JSON-error overload into the string overload so that
                                // both show the same toast. The suffix is empty when no error body
                                // came back.
                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                            }
                        });

                    } else if (editType == UserResumeActivity.ResumeEditType.Alter) {
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                        // The entry id from the passed WorkExperience tells the server which
                        // record to overwrite.
                        requestParams.put("id", workExperience.id);
                        // The rows hold the same text as the name and position fields, because
                        // both the prefill and the dialogs set the two together.
                        requestParams.put("name", workExperienceNameItem.getEndText().trim()
                        );
                        requestParams.put("content", workExperiencePositionItem.getEndText().trim()
                        );
                        if (!beginTime.equals(""))
                            requestParams.put("start_date", beginTime + "-1");
                        if (!endTime.equals("至今"))
                            requestParams.put("end_date", endTime + "-1");
                        requestParams.put("task", workExperienceDescriptionEdit.getText().toString());

                        String baseURL = "https://api.resume-app.example/user/projectexp/update";
                        ApiClient.post(baseURL, requestParams, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    String increaseExpReply = response.toString();
                                    // Status handling matches Add, but uses the update failure and
                                    // change success texts.
                                    if (response.getInt("status") != 0) {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.update_work_experience_failed)
                                                + response.optString("message"), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(getApplicationContext(), R.string.change_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                LocalBroadcastManager.getInstance(WorkExperienceDetailActivity.this).sendBroadcast(broadcastIntent);
                                setResult(RESULT_OK);
                                finish();

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                String toastText = getResources().getString(R.string.update_work_experience_failed) + responseString;
                                Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                            }
                        });
                    }
                }
            }
        });


        // The prefill runs after the save listener is attached but before any click can happen, so
        // in Alter mode save starts from these values.
        if (editType == UserResumeActivity.ResumeEditType.Alter) {
            workExperienceNameItem.setEndText(workExperience.name);
            name = workExperience.name;
            position = workExperience.position;
            workExperiencePositionItem.setEndText(workExperience.position);
            // A stored start of up_to_now is treated as no start. beginTime stays empty, so save
            // will ask for one, and the row shows the begin-time hint instead.
            beginTime = workExperience.startDate.equals("up_to_now") ? "" : workExperience.startDate;
            workExperienceBeginTimeItem.setEndText(beginTime.equals("")?getResources().getString(R.string.begin_time_hint):beginTime);
            // A stored end of up_to_now becomes the "至今" marker, which save later leaves out as
            // end_date. Any other stored value is shown and reused as is.
            endTime = workExperience.endDate.equals("up_to_now") ? "至今" : workExperience.endDate;
            workExperienceEndTimeItem.setEndText(endTime);
            workExperienceDescriptionEdit.setText(workExperience.description);
        }

        workExperienceNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled with the current name and its input callback does
                // nothing. The value is taken only when the positive button is pressed, so
                // cancelling leaves name unchanged.
                new MaterialDialog.Builder(WorkExperienceDetailActivity.this)
                        .title(R.string.work_experience_name_title).inputType(InputType.TYPE_CLASS_TEXT)
                        .input(getString(R.string.work_experience_name_hint), name, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                            }
                        }).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // The trimmed text updates both the field that save checks and the
                                // row the user sees. An all-blank entry becomes empty and will be
                                // refused on save.
                                name = dialog.getInputEditText().getText().toString().trim();
                                workExperienceNameItem.setEndText(name);
                            }
                        }).show();
            }
        });
        // Works like the name row, but stores into position and uses the position title and hint.
        workExperiencePositionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(WorkExperienceDetailActivity.this)
                        .title(R.string.work_experience_position_title).inputType(InputType.TYPE_CLASS_TEXT)
                        .input(getString(R.string.work_experience_position_hint), position, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                            }
                        }).callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);
                                            position = dialog.getInputEditText().getText().toString().trim();
                                            workExperiencePositionItem.setEndText(position);
                                        }
                                    }

                ).show();
            }
        });
        workExperienceBeginTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show time picker
                DateTimePicker.showDatePicker(WorkExperienceDetailActivity.this, false, new DateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@Nullable Date date) {
                        // The begin picker is opened with false and is expected to hand back a
                        // date. The formatted year-month replaces beginTime and the row text.
                        assert date != null;
                        beginTime = DateFormatter.formatYearMonth(date);
                        workExperienceBeginTimeItem.setEndText(beginTime);
                    }
                });
            }
        });
        workExperienceEndTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show time picker
                DateTimePicker.showDatePicker(WorkExperienceDetailActivity.this, true, new DateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@Nullable Date date) {
                        // The end picker is opened with true, and a null date from it is stored
                        // and shown as the "至今" open-end marker.
                        if (date != null)
                        endTime = DateFormatter.formatYearMonth(date);
                        else endTime = "至今";
                        workExperienceEndTimeItem.setEndText(endTime);
                    }
                });
            }
        });
        // Attached after the prefill, so setting the existing description above did not pass
        // through the watcher. From here on, each edit updates the counter.
        workExperienceDescriptionEdit.addTextChangedListener(new TextCountWatcher(workExperienceDescriptionEditCheckNumber));
        broadcastIntent = new Intent();
        // The local broadcast action sent by all three successful requests; receivers must
        // register for this exact string.
        broadcastIntent.setAction("com.dodo.local_broadcast.current_user_info_updated");
        // The dialog acts on confirm only in Alter mode, where an entry id exists. In Add mode
        // confirming does nothing, and cancelling simply closes the dialog.
        deleteDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.user_center_delete_confirm))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (editType == UserResumeActivity.ResumeEditType.Alter){
                            RequestParams requestParams = new RequestParams();
                            requestParams.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                            requestParams.put("id", workExperience.id);
                            String baseURL = "https://api.resume-app.example/user/projectexp/remove";
                            // Remove follows the same reply handling as add and update, with the
                            // delete texts. On a zero status it closes the screen with RESULT_OK.
                            ApiClient.post(baseURL, requestParams, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    try {
                                        String removePositionExpReply = response.toString();
                                        if (response.getInt("status") != 0) {
                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_work_experience_failed)
                                                    + response.optString("message"), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    LocalBroadcastManager.getInstance(WorkExperienceDetailActivity.this).sendBroadcast(broadcastIntent);
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    super.onFailure(statusCode, headers, responseString, throwable);
                                    String toastText = getResources().getString(R.string.delete_work_experience_failed) + responseString;
                                    Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                                }
                            });
                        }
                    }
                }).build();
        // Enables the up arrow. Its android.R.id.home click is handled in onOptionsItemSelected by
        // finishing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    /**
     * Runs after onCreate has set editType. In Add mode the first item of the inflated menu is
     * hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resume_detail, menu);
        if (editType == UserResumeActivity.ResumeEditType.Add) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }
    /**
     * The delete item only opens the confirmation dialog; the request is sent from its positive
     * button. Up finishes without saving or calling setResult, which leaves the default canceled
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.resume_delete_button:
                deleteDialog.show();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
