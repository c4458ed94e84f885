/*
 * Shows the details of one "will preach" recruitment meeting and lets the user mark that they will
 * attend. onCreate checks the meeting passed in the intent, then starts up to two requests: the
 * company detail when the meeting has a company id, and the attend status with the list of users
 * who want to attend. The flags companyLoaded and attendLoaded record which replies have arrived,
 * and a successful reply that finds the other flag already set inflates the final layout and fills
 * it. The attend button posts to the attend endpoint, guarded by submitting, and
 * updateAttendButton maps submitting and the attended flag onto the button's text and enabled
 * state.
 */
package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.CompanyDetailFragment;
import com.valrobex.dodo.fragments.UserListFragment;
import com.valrobex.dodo.model.CompanyModel;
import com.valrobex.dodo.model.RecruitmentMeetingModel;
import com.valrobex.dodo.model.VisitUserModel;
import com.valrobex.dodo.model.WillPreachDetailModel;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WillPreachActivity extends BaseActivity2 {
    /**
     * Meeting passed in by the caller; its fields seed meetingDetail, and its location becomes the
     * action bar title.
     */
    RecruitmentMeetingModel meeting;
    /**
     * Shared by both request callbacks: the company reply adds the company model, the attend reply
     * adds the attended flag and the visitor list, and the rendering code reads both.
     */
    WillPreachDetailModel meetingDetail;
    /**
     * Assigned only when the final layout is inflated; updateAttendButton reads it, so that method
     * must not run before this point.
     */
    com.rey.material.widget.Button attendButton;
    /**
     * True while an attend post is in flight; it blocks further taps and makes the button show the
     * processing text.
     */
    boolean submitting = false;
    // the content is shown once both the company detail and the attend status have loaded
    boolean companyLoaded = false;
    boolean attendLoaded = false;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        meeting = intent.getParcelableExtra("param_recruitment_meeting");
        // Without a parcelable meeting of type TYPE_WILL_PREACH, the error layout is shown and no
        // request is made.
        if (meeting == null || meeting.type != RecruitmentMeetingModel.MeetingType.TYPE_WILL_PREACH)
            setContentView(R.layout.loading_error);
        else {
            // The loading layout stays until a reply swaps in the content, the server error layout
            // or the loading error layout.
            setContentView(R.layout.loading_content);
            meetingDetail = new WillPreachDetailModel(meeting.title, meeting.coverUrl, meeting.description, meeting.startDate + " - " + meeting.endDate);
            // With no company id only the attend request is needed, so the else branch marks the
            // company as loaded in advance; a meeting without a company then renders as soon as
            // the attend reply arrives, with the company blocks hidden.
            if (!StringUtils.isNullOrEmpty(meetingDetail.getCompanyId())) {
                final String companyId = meeting.coverUrl;
                if (!companyId.equals("")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("company_id", companyId);
                    params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                    ApiClient.get("https://api.jobportal.example/v2/company/detail", params, new JsonHttpResponseHandler() {
                        @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                // A non-zero status shows the server error layout and leaves
                                // companyLoaded false, so a later attend reply will not render the
                                // content.
                                int operation_statue = response.getInt("status");
                                if (operation_statue != 0) setContentView(R.layout.server_error);
                                else {
                                    meetingDetail.setCompanyDetailModel(CompanyModel.fromJson(companyId, response));
                                    companyLoaded = true;
                                    // Only the second successful reply renders: if the attend
                                    // reply came first, attendLoaded is already true and this
                                    // branch builds the screen; otherwise the attend callback
                                    // builds it when it sees companyLoaded.
                                    if (attendLoaded) {
                                        setContentView(R.layout.activity_will_preach);
                                        getSupportActionBar().setTitle(meeting.location);
                                        TextView time = (TextView) findViewById(R.id.time);
                                        // The labels come from string resources and are joined
                                        // directly to the model's time and location text.
                                        time.setText(getString(R.string.will_preach_time) + meetingDetail.getTime());
                                        TextView location = (TextView) findViewById(R.id.location);
                                        location.setText(getString(R.string.will_preach_location) + meetingDetail.getLocation());
                                        // The avatar row is made visible only when at least one
                                        // visitor was returned.
                                        if (meetingDetail.getVisitUserModels().size() > 0) {
                                            View avatarBlock = findViewById(R.id.horizontal_avatar_block);
                                            avatarBlock.setVisibility(View.VISIBLE);
                                            UserListFragment.showVisitedUsers(WillPreachActivity.this, avatarBlock, meetingDetail.getVisitUserModels(), getString(R.string.will_preach_people_want_to_attend_title));
                                        }
                                        View companyBlock = findViewById(R.id.company_overview_block);
                                        View companyPosition = findViewById(R.id.company_position_block);
                                        if (!StringUtils.isNullOrEmpty(meetingDetail.getCompanyId())) {
                                            CompanyDetailFragment.showCompany(WillPreachActivity.this, companyBlock, meetingDetail.getCompanyDetailModel());
                                            final TextView description = (TextView) findViewById(R.id.description_text);
                                            // Html.fromHtml turns markup in the company
                                            // description into styled text, so tags render instead
                                            // of showing literally.
                                            description.setText(Html.fromHtml(meetingDetail.getCompanyDetailModel().description));
                                        } else {
                                            companyBlock.setVisibility(View.GONE);
                                            companyPosition.setVisibility(View.GONE);
                                            WillPreachActivity.this.findViewById(R.id.company_description).setVisibility(View.GONE);
                                        }

                                        attendButton = (com.rey.material.widget.Button) findViewById(R.id.button_attend);
                                        attendButton.setOnClickListener(new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                // The check, together with setting the flag before
                                                // the post, keeps a second tap from sending another
                                                // request while one is pending.
                                                if (submitting == false) {
                                                    submitting = true;
                                                    updateAttendButton();
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("id", meetingDetail.getId());
                                                    // The post carries the meeting id, its type value
                                                    // and the user id, the same keys as the status
                                                    // request.
                                                    params.put("type", RecruitmentMeetingModel.MeetingType.TYPE_WILL_PREACH.value);
                                                    CurrentUser.getInstance();
                                                    params.put("user_id", CurrentUser.getUserId());
                                                    ApiClient.post("https://api.jobportal.example/recruitment_meeting/attend", params, new JsonHttpResponseHandler() {
                                                        // onFinish runs after the reply is handled, so the
                                                        // flag is cleared and the button is re-enabled for
                                                        // another try unless the reply marked the meeting
                                                        // attended.
                                                        @Override public void onFinish() {
                                                            super.onFinish();
                                                            submitting = false;
                                                            updateAttendButton();
                                                        }

                                                        @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                            try {
                                                                int operation_statue = response.getInt("status");
                                                                if (operation_statue == 0) {
                                                                    meetingDetail.setAttended(true);
                                                                    // the parsed answer may come after onFinish: show the new state here too
                                                                    updateAttendButton();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        // A failed post changes nothing but the button,
                                                        // which onFinish returns to the want-to-attend
                                                        // state.
                                                        @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        // Sets the button's first text from the attended flag
                                        // loaded by the attend reply.
                                        updateAttendButton();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                            // A failure reported with a JSON body shows the loading error layout.
                            setContentView(R.layout.loading_error);
                        }
                    });
                }
            } else
                companyLoaded = true;

            Map<String, String> params = new HashMap<>();
            params.put("id", meetingDetail.getId());
            params.put("type", RecruitmentMeetingModel.MeetingType.TYPE_WILL_PREACH.value);
            params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
            // Sent whether or not the company request was made; its reply carries the user's
            // attended state and the list of users who want to attend.
            ApiClient.get("https://api.jobportal.example/recruitment_meeting/attend", params, new JsonHttpResponseHandler() {
                @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        int operation_statue = response.getInt("status");
                        if (operation_statue != 0) setContentView(R.layout.server_error);
                        else {
                            // Only the value 1 counts as attended; any other value, such as 0,
                            // leaves the button offering to attend.
                            meetingDetail.setAttended(response.getInt("attended") == 1);
                            meetingDetail.setVisitUserModels(VisitUserModel.parseList(response.getJSONArray("list")));
                            attendLoaded = true;
                            // Mirrors the company callback: this reply renders the screen only if
                            // the company reply, or the no-company shortcut, has already set
                            // companyLoaded.
                            if (companyLoaded) {
                                setContentView(R.layout.activity_will_preach);
                                getSupportActionBar().setTitle(meeting.location);
                                TextView time = (TextView) findViewById(R.id.time);
                                time.setText(getString(R.string.will_preach_time) + meetingDetail.getTime());
                                TextView location = (TextView) findViewById(R.id.location);
                                location.setText(getString(R.string.will_preach_location) + meetingDetail.getLocation());
                                if (meetingDetail.getVisitUserModels().size() > 0) {
                                    View avatarBlock = findViewById(R.id.horizontal_avatar_block);
                                    avatarBlock.setVisibility(View.VISIBLE);
                                    UserListFragment.showVisitedUsers(WillPreachActivity.this, avatarBlock, meetingDetail.getVisitUserModels(), getString(R.string.will_preach_people_want_to_attend_title));
                                }
                                View companyBlock = findViewById(R.id.company_overview_block);
                                View companyPosition = findViewById(R.id.company_position_block);
                                if (!StringUtils.isNullOrEmpty(meetingDetail.getCompanyId())) {
                                    CompanyDetailFragment.showCompany(WillPreachActivity.this, companyBlock, meetingDetail.getCompanyDetailModel());
                                    final TextView description = (TextView) findViewById(R.id.description_text);
                                    description.setText(Html.fromHtml(meetingDetail.getCompanyDetailModel().description));
                                } else {
                                    companyBlock.setVisibility(View.GONE);
                                    companyPosition.setVisibility(View.GONE);
                                    WillPreachActivity.this.findViewById(R.id.company_description).setVisibility(View.GONE);
                                }
                                attendButton = (com.rey.material.widget.Button) findViewById(R.id.button_attend);
                                attendButton.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        // Same attend flow as the button bound in the company
                                        // callback.
                                        if (submitting == false) {
                                            submitting = true;
                                            updateAttendButton();
                                            Map<String, String> params = new HashMap<>();
                                            params.put("id", meetingDetail.getId());
                                            params.put("type", RecruitmentMeetingModel.MeetingType.TYPE_WILL_PREACH.value);
                                            CurrentUser.getInstance();
                                            params.put("user_id", CurrentUser.getUserId());
                                            ApiClient.post("https://api.jobportal.example/recruitment_meeting/attend", params, new JsonHttpResponseHandler() {
                                                @Override public void onFinish() {
                                                    super.onFinish();
                                                    submitting = false;
                                                    updateAttendButton();
                                                }

                                                @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                    try {
                                                        int operation_statue = response.getInt("status");
                                                        if (operation_statue == 0) {
                                                            meetingDetail.setAttended(true);
                                                            // the parsed answer may come after onFinish: show the new state here too
                                                            updateAttendButton();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                }
                                            });
                                        }
                                    }
                                });
                                // First button state for the screen rendered by this reply.
                                updateAttendButton();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                    // As with the company request, a failure with a JSON body shows the loading
                    // error layout and replaces any content already shown.
                    setContentView(R.layout.loading_error);
                }
            });
        }
    }

    /**
     * Applies the state to the button in priority order. While submitting, only the text changes
     * to the processing string and the enabled state stays as it was. Once the meeting is
     * attended, the button is disabled, so no further post can be sent. Otherwise the button is
     * enabled and offers to attend.
     */
    final void updateAttendButton() {
        if (submitting) {
            attendButton.setText(R.string.in_processing);
        } else if (meetingDetail.isAttended()) {
            attendButton.setText(R.string.attended);
            attendButton.setEnabled(false);
        } else {
            attendButton.setText(R.string.want_to_attend);
            attendButton.setEnabled(true);
        }
    }
}
