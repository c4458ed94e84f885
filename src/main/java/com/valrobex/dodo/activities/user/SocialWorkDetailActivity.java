/*
 * Lets the user add a new social-work entry to a resume, or edit or delete an existing one, and
 * sends each change to a remote API. onCreate reads the edit mode and, in Alter mode, the existing
 * record from the intent, then prefills the form. It also wires dialog and date-picker listeners
 * that store user choices in the organization, position, beginTime and endTime fields. The save
 * button validates the form and calls saveSocialWork, which posts to an add or update endpoint
 * depending on the mode. Deleting goes through a confirm dialog built once in onCreate and opened
 * from the options menu. Any successful request sets RESULT_OK and finishes the activity.
 */
package com.valrobex.dodo.activities.user;

import cz.msebera.android.httpclient.Header;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.valrobex.dodo.model.resume.SocialWork;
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

public class SocialWorkDetailActivity extends BaseActivity2 {

    /**
     * Set from the "editType" intent extra. It decides whether socialWork is loaded, which
     * endpoint saveSocialWork uses, whether the delete menu item shows, and whether confirming
     * delete sends anything.
     */
    public UserResumeActivity.ResumeEditType editType;
    /**
     * Filled only in Alter mode. When present, its id is sent with updates and deletes.
     */
    SocialWork socialWork = null;
    @Bind(R.id.social_work_organization_item)
    SelectableBeginEndTwoTextView socialWorkOrganizationItem;
    /**
     * Last confirmed organization text, reused to prefill the input dialog when it is reopened.
     * position below works the same way.
     */
    String organization = "";
    @Bind(R.id.social_work_position_item)
    SelectableBeginEndTwoTextView socialWorkPositionItem;
    String position = "";
    @Bind(R.id.social_work_begin_time_item)
    SelectableBeginEndTwoTextView socialWorkBeginTimeItem;
    /**
     * Year-month string from the date picker, empty until the user picks a date or Alter mode
     * prefills it.
     */
    String beginTime = "";
    @Bind(R.id.social_work_end_time_item)
    SelectableBeginEndTwoTextView socialWorkEndTimeItem;
    /**
     * Either a year-month string or the "至今" marker for an ongoing role. In Alter mode the server
     * value "up_to_now" is mapped to that marker.
     */
    String endTime = "";
    @Bind(R.id.social_work_description_edit)
    EditText socialWorkDescriptionEdit;
    @Bind(R.id.social_work_save_rec_button)
    Button socialWorkSaveRecButton;
    /**
     * Built once in onCreate and shown from onOptionsItemSelected, so the menu must not be used
     * before onCreate completes.
     */
    private MaterialDialog deleteDialog = null;
    @Bind(R.id.social_work_description_edit_check_number)
    TextView socialWorkDescriptionEditCheckNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_work_detail);
        ButterKnife.bind(this);
        // getExtras is dereferenced straight away, so the launching intent must carry the
        // "editType" extra.
        Bundle bundle = getIntent().getExtras();
        editType = (UserResumeActivity.ResumeEditType) bundle.get("editType");
        if (editType.equals(UserResumeActivity.ResumeEditType.Alter)) {
            socialWork = (SocialWork) bundle.get("socialWork");
        }
        // Clears focus from the description box when the screen opens.
        socialWorkDescriptionEdit.clearFocus();
        if (socialWork != null) {
            // The counter's text from the layout serves as a format pattern that takes the current
            // length and the 500 limit. A 120-character description fills it with 120 and 500. The
            // existing content supplies the length here, and a new entry starts at 0.
            socialWorkDescriptionEditCheckNumber.setText(String.format(
                    socialWorkDescriptionEditCheckNumber.getText().toString(), socialWork.content.length(), 500));

        } else {
            socialWorkDescriptionEditCheckNumber.setText(String.format(
                    socialWorkDescriptionEditCheckNumber.getText().toString(), 0, 500));
        }
        // Checks run in order, and only the first failing one shows a toast. isAllComplete becomes
        // true only when every check passes.
        socialWorkSaveRecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAllComplete = false;
                if (socialWorkOrganizationItem.getEndText().equals("")) {
                    Toast.makeText(SocialWorkDetailActivity.this, getResources().getString(R.string.social_work_incomplete_organization), Toast.LENGTH_LONG).show();
                } else if (socialWorkPositionItem.getEndText().equals("")) {
                    Toast.makeText(SocialWorkDetailActivity.this, getResources().getString(R.string.social_work_incomplete_duty), Toast.LENGTH_LONG).show();
                } else if (socialWorkBeginTimeItem.getEndText().equals("")) {
                    Toast.makeText(SocialWorkDetailActivity.this, getResources().getString(R.string.social_work_incomplete_enrollment_time), Toast.LENGTH_LONG).show();
                } else if (StringUtils.isNullOrEmpty(endTime) && !socialWorkEndTimeItem.getEndText().equals("至今")) {
                    Toast.makeText(SocialWorkDetailActivity.this, getResources().getString(R.string.social_work_incomplete_graduate_time), Toast.LENGTH_LONG).show();
                } else if (socialWorkDescriptionEdit.getText().toString().equals("")) {
                    Toast.makeText(SocialWorkDetailActivity.this, getResources().getString(R.string.social_work_incomplete_content), Toast.LENGTH_LONG).show();
                } else if (socialWorkDescriptionEdit.getText().toString().length() > 500) {
                    Toast.makeText(SocialWorkDetailActivity.this, R.string.social_work_description_over, Toast.LENGTH_LONG).show();
                } else if (!UserAuth.isDateNotAfter(beginTime, endTime)) {
                    Toast.makeText(SocialWorkDetailActivity.this, getResources().getString(R.string.social_work_invalid_time_range), Toast.LENGTH_LONG).show();
                } else {
                    isAllComplete = true;
                }
                if (isAllComplete) {
                    // editType is compared by identity. An enum has one instance per constant, so
                    // this matches the equals check in onCreate.
                    if (editType == UserResumeActivity.ResumeEditType.Add) {
                        saveSocialWork(false);
                    } else if (editType == UserResumeActivity.ResumeEditType.Alter) {
                        saveSocialWork(true);
                    }
                }

            }
        });
        // Prefill puts the form fields and the backing strings in the same state a user's choices
        // would, so later validation and saving treat them alike.
        if (editType == UserResumeActivity.ResumeEditType.Alter) {
            socialWorkPositionItem.setEndText(socialWork.duty);
            position = socialWork.duty;
            socialWorkBeginTimeItem.setEndText(socialWork.startDate);
            beginTime = socialWork.startDate;
            endTime = socialWork.endDate.equals("up_to_now") ? "至今" : socialWork.endDate;
            socialWorkEndTimeItem.setEndText(endTime);
            socialWorkDescriptionEdit.setText(socialWork.content);
            socialWorkOrganizationItem.setEndText(socialWork.organization);
            organization = socialWork.organization;
        }
        socialWorkOrganizationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts with the current organization as its prefill. onInput does
                // nothing, so the value is read only when the positive button is pressed. An empty
                // trimmed input leaves the item blank and blocks saving at the first check.
                new MaterialDialog.Builder(SocialWorkDetailActivity.this).title(R.string.social_work_organization_hint)
                        .inputType(InputType.TYPE_CLASS_TEXT).input(getString(R.string.social_work_organization_example), organization, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                }).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (dialog.getInputEditText() != null) {
                            organization = dialog.getInputEditText().getText().toString().trim();
                            socialWorkOrganizationItem.setEndText(organization);
                        }
                    }
                }).show();
            }
        });
        socialWorkPositionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(SocialWorkDetailActivity.this).title(R.string.social_work_position_title)
                        .inputType(InputType.TYPE_CLASS_TEXT).input(getString(R.string.social_work_position_hint), position, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                }).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (dialog.getInputEditText() != null) {
                            position = dialog.getInputEditText().getText().toString().trim();
                            socialWorkPositionItem.setEndText(position);
                        }
                    }
                }).show();
            }
        });
        socialWorkBeginTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The begin-time picker is opened with false and its listener expects a non-null
                // date, formatted to year-month.
                DateTimePicker.showDatePicker(SocialWorkDetailActivity.this, false, new DateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@Nullable Date date) {
                        assert date != null;
                        beginTime = DateFormatter.formatYearMonth(date);
                        socialWorkBeginTimeItem.setEndText(beginTime);
                    }
                });
            }
        });
        socialWorkEndTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end-time picker is opened with true. A null date from it is stored as the
                // "至今" marker, which saveSocialWork then leaves out of the request.
                DateTimePicker.showDatePicker(SocialWorkDetailActivity.this, true, new DateTimePicker.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@Nullable Date date) {
                        if (date != null) {
                            endTime = DateFormatter.formatYearMonth(date);
                        } else {
                            endTime = "至今";
                        }
                        socialWorkEndTimeItem.setEndText(endTime);
                    }
                });
            }
        });
        // Keeps the counter in step with the description as the user types.
        socialWorkDescriptionEdit.addTextChangedListener(new TextCountWatcher(socialWorkDescriptionEditCheckNumber));
        deleteDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.user_center_delete_confirm))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Nothing is sent in Add mode, since there is no stored record to remove.
                        if (editType == UserResumeActivity.ResumeEditType.Alter) {
                            RequestParams requestParams = new RequestParams();
                            requestParams.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                            requestParams.put("id", socialWork.id);
                            // The delete request identifies the record by the current user's id
                            // plus the record id.
                            ApiClient.post("https://api.service.example/user/social_work/remove", requestParams, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    try {
                                        String resultString = response.toString();
                                        Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Closing with RESULT_OK is how the launching screen learns
                                    // that the data changed.
                                    SocialWorkDetailActivity.this.setResult(RESULT_OK);
                                    SocialWorkDetailActivity.this.finish();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                                    super.onFailure(statusCode, headers, res, t);
                                    // The failure toast is the localized message followed by the
                                    // raw response body.
                                    String error = getResources().getString(R.string.delete_social_work_failed) + res;
                                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    // The JSON failure variant turns the body into a string, using
                                    // "" when it is null, and reuses the string variant so both
                                    // report errors the same way.
                                    onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
                                }
                            });
                        }
                    }
                })
                .build();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resume_detail, menu);
        // In Add mode the first inflated menu item is hidden, since there is no saved record to
        // act on.
        if (editType == UserResumeActivity.ResumeEditType.Add) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the item as handled here. Other ids fall through to the superclass, and its
        // result is returned.
        boolean re = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.resume_delete_button:
                deleteDialog.show();
                break;
            default:
                re = super.onOptionsItemSelected(item);
                break;
        }
        return re;
    }

    /**
     * isEdit chooses the update or add endpoint and the matching success and failure message
     * resources. Every other part of the request is the same for both.
     */
    final void saveSocialWork(boolean isEdit) {
        String url;
        int successRes;
        int failedRes;
        if (isEdit) {
            url = "https://api.service.example/user/social_work/update";
            successRes = R.string.change_success;
            failedRes = R.string.update_social_work_failed;
        } else {
            url = "https://api.service.example/user/social_work/add";
            successRes = R.string.add_success;
            failedRes = R.string.add_social_work_failed;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
        // The id goes into the request only when a record was loaded, which happens only in Alter
        // mode.
        if (socialWork != null) {
            requestParams.put("id", socialWork.id);
        }
        // Organization and duty are read from the displayed items, not the backing fields. The two
        // are kept equal by the dialogs and by prefill.
        requestParams.put("organization", socialWorkOrganizationItem.getEndText().trim());
        requestParams.put("duty", socialWorkPositionItem.getEndText().trim());
        // dates are sent with the first day of the month appended
        if (!beginTime.equals("")) {
            requestParams.put("start_date", beginTime + "-1");
        }
        // For an ongoing role no end_date is sent at all.
        if (!endTime.equals("至今")) {
            requestParams.put("end_date", endTime + "-1");
        }
        requestParams.put("content", socialWorkDescriptionEdit.getText().toString().trim());
        // Copied into final locals so the anonymous response handler can capture them.
        final int finalSuccessRes = successRes;
        final int finalFailedRes = failedRes;
        ApiClient.post(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String resultString = response.toString();
                    Toast.makeText(getApplicationContext(), finalSuccessRes, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A successful add or update returns RESULT_OK and closes the screen, the same as
                // delete.
                SocialWorkDetailActivity.this.setResult(RESULT_OK);
                SocialWorkDetailActivity.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // The body is appended after the mode-specific failure message. A JSON failure
                // with no body adds nothing.
                String error = getResources().getString(finalFailedRes) + res;
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, errorResponse == null ? "" : errorResponse.toString(), throwable);
            }
        });
    }
}
