/*
 * Shows one job fair taken from the intent's recruitment meeting and lets the user sign up to
 * attend it. onCreate rejects a missing or non-job-fair meeting with an error layout. Otherwise it
 * builds a JobFairDetailModel from the meeting and shows a loading layout while a GET request
 * fetches whether the user already attends and who else will come. On success the real layout is
 * set and filled, and the attend button posts a sign-up request. The attending flag and the
 * detail's attended state together decide the button's text and enabled state through
 * updateAttendButton.
 */
package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.fragments.UserListFragment;
import com.valrobex.dodo.model.JobFairDetailModel;
import com.valrobex.dodo.model.RecruitmentMeetingModel;
import com.valrobex.dodo.model.VisitUserModel;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rey.material.widget.Button;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JobFairActivity extends BaseActivity2 {
    JobFairDetailModel detail;
    Button attendButton;
    private RecruitmentMeetingModel meeting;
    /**
     * True while a sign-up POST is in flight. The click handler sets it and onFinish clears it; it
     * blocks repeated taps and outranks the attended state.
     */
    boolean attending = false;

    /**
     * Picks one of three states in priority order. A pending request shows in-processing and
     * disabled; an attended fair shows attended and disabled; otherwise the button offers to
     * attend and is enabled. It needs attendButton and detail to be set, and every call to it
     * comes after the activity_job_fair layout is in place.
     */
    final void updateAttendButton() {
        if (attending) {
            attendButton.setText(R.string.in_processing);
            attendButton.setEnabled(false);
        } else if (detail.isAttended()) {
            attendButton.setText(R.string.attended);
            attendButton.setEnabled(false);
        } else {
            attendButton.setText(R.string.want_to_attend);
            attendButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        meeting = getIntent().getParcelableExtra("param_recruitment_meeting");

        // Only a meeting of the job-fair type is handled. Anything else, including a missing
        // extra, ends with the error layout and no request.
        if (meeting == null || meeting.type != RecruitmentMeetingModel.MeetingType.TYPE_JOB_FAIR) {
            setContentView(R.layout.loading_error);
            return;
        }
        setContentView(R.layout.loading_content);

        // The detail starts from the meeting's title, location, dates, description and capacity.
        // The attended state and visitor list are filled in from the server response.
        detail = new JobFairDetailModel(
                meeting.title,
                meeting.location,
                meeting.startDate,
                meeting.endDate,
                meeting.description,
                meeting.capacity
        );

        // The same id, type and user id parameters go to the same endpoint twice: by GET here to
        // read the state, and by POST later to sign up.
        Map<String, String> params = new HashMap<>();
        params.put("id", detail.getId());
        params.put("type", RecruitmentMeetingModel.MeetingType.TYPE_JOB_FAIR.value);
        params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());

        ApiClient.get("http://api.app.example/recruitment_meeting/attend", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A non-zero status in the body is shown with the server-error layout, even
                    // though the HTTP call itself succeeded.
                    if (response.getInt("status") != 0) {
                        setContentView(R.layout.server_error);
                    } else {
                        // An attended value of 1 means the user has already signed up; any other
                        // number counts as not attended.
                        detail.setAttended(response.getInt("attended") == 1);
                        detail.setVisitUserModels(VisitUserModel.parseList(response.getJSONArray("list")));
                        // The button and text views below only exist after this layout is set, so
                        // they are looked up after it.
                        setContentView(R.layout.activity_job_fair);
                        attendButton = (Button) findViewById(R.id.button_attend);
                        attendButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The flag check ignores taps while a request runs, and
                                // updateAttendButton disables the button at once.
                                if (!attending) {
                                    attending = true;
                                    updateAttendButton();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("id", detail.getId());
                                    params.put("type", RecruitmentMeetingModel.MeetingType.TYPE_JOB_FAIR.value);
                                    params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                                    ApiClient.post("http://api.app.example/recruitment_meeting/attend", params, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);
                                            new StringBuilder("response:").append(response);
                                            int status;
                                            // If the body has no readable status, it counts as 0,
                                            // so the sign-up is treated as done.
                                            try {
                                                status = response.getInt("status");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                status = 0;
                                            }
                                            if (status == 0) {
                                                detail.setAttended(true);
                                                // the parsed answer may come after onFinish: show the new state here too
                                                updateAttendButton();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            super.onFailure(statusCode, headers, responseString, throwable);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // onFinish runs after success or failure, so the
                                            // pending state ends here either way. After a failed
                                            // request, detail stays not attended and the button is
                                            // enabled again.
                                            attending = false;
                                            updateAttendButton();
                                        }
                                    });
                                }
                            }
                        });
                        updateAttendButton();
                        ((TextView) findViewById(R.id.title)).setText(detail.getTitle());
                        ((TextView) findViewById(R.id.city)).setText(detail.getCity());
                        ((TextView) findViewById(R.id.address)).setText(detail.getDetailAddress());
                        ((TextView) findViewById(R.id.time)).setText(detail.getTime());
                        // The avatar block stays hidden unless the server returned at least one
                        // visitor.
                        if (detail.getVisitUserModels().size() > 0) {
                            View avatarBlock = findViewById(R.id.horizontal_avatar_block);
                            avatarBlock.setVisibility(View.VISIBLE);
                            UserListFragment.showVisitedUsers(JobFairActivity.this, avatarBlock, detail.getVisitUserModels(), getString(R.string.will_preach_people_want_to_attend_title));
                        }
                    }
                } catch (JSONException e) {
                    // Every JSON read comes before the job fair layout is set, so a parse error
                    // leaves the loading layout on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed GET replaces the loading layout with the same error layout used for an
                // invalid meeting.
                setContentView(R.layout.loading_error);
            }
        });
    }




}
