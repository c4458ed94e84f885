/*
 * Shows the progress of one job application. It reads the apply id and position type from the
 * intent, asks the work-detail endpoint for that application for the current user, and fills the
 * screen from the reply's "apply" object. When the status is 0 it binds the position summary, the
 * status label, an optional message with interview details, and one inflated row per timeline
 * entry. All view lookups happen inside the success callback, so the layout stays unfilled until a
 * good reply arrives. Tapping the summary opens the position's detail screen.
 */
package com.valrobex.dodo.activities;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.AppliedPositionListItemModel;
import com.valrobex.dodo.model.resume.AppliedResumeMessageModel;
import com.valrobex.dodo.model.resume.AppliedResumeTimelineModel;
import com.valrobex.dodo.model.resume.ResumeLabelModel;
import com.valrobex.dodo.util.LogoHelper;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeStatusActivity extends BaseActivity2 {
    RelativeLayout itemLayout;
    public CircleImageView positionLogo;
    public TextView positionTitle;
    public TextView companyName;
    public TextView jobSalary;
    public TextView cityName;
    public TextView degree;
    public TextView positionType;
    TextView appliedStatus;
    TextView appliedMessage;
    LinearLayout interviewDetail;
    TextView interviewTime;
    TextView interviewLocation;
    TextView contactPeople;
    TextView contactPhone;
    LinearLayout statusContainer;
    /**
     * Taken from the "param_apply_id" extra. When isNullOrEmpty reports it missing, no request is
     * made and the layout stays as inflated.
     */
    private String applyId;
    /**
     * Taken from the "param_position_type" extra. It is sent with the detail request and passed on
     * unchanged to PositionDetailActivity.
     */
    String positionTypeCode;
    /**
     * Assigned only on a status-0 reply. The summary's click listener reads it when tapped, not
     * when the listener is created.
     */
    AppliedPositionListItemModel appliedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_status);
        applyId = getIntent().getStringExtra("param_apply_id");
        positionTypeCode = getIntent().getStringExtra("param_position_type");
        if (!StringUtils.isNullOrEmpty(applyId)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", CurrentUser.getInstance().getUserId());
            params.put("id", applyId);
            params.put("position_type", positionTypeCode);
            ApiClient.get("https://api.service.example/work/detail", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // A non-zero status shows a server_error toast. A JSONException while
                        // parsing is only printed, leaving the screen unfilled with no message.
                        if (response.getInt("status") == 0) {
                            JSONObject apply = response.getJSONObject("apply");
                            appliedPosition = AppliedPositionListItemModel.parse(apply);
                            itemLayout = (RelativeLayout) findViewById(R.id.position_item_layout);
                            positionLogo = (CircleImageView) findViewById(R.id.position_company_logo);
                            positionTitle = (TextView) findViewById(R.id.position_title);
                            companyName = (TextView) findViewById(R.id.company_name);
                            jobSalary = (TextView) findViewById(R.id.job_salary);
                            cityName = (TextView) findViewById(R.id.city);
                            degree = (TextView) findViewById(R.id.degree);
                            positionType = (TextView) findViewById(R.id.type);
                            // The generated avatar is shown right away and is also used as
                            // Picasso's error image. A network load is attempted only when
                            // companyLogo is non-empty; while it loads, a placeholder is shown,
                            // and the image is resized to a square of position_item_picture_size
                            // and fitted with centerInside.
                            Drawable d = LogoHelper.createAvatarDrawable(ResumeStatusActivity.this, appliedPosition.positionId, appliedPosition.companyName);
                            positionLogo.setImageDrawable(d);
                            if (!appliedPosition.companyLogo.equals("")) {
                                Picasso.with(ResumeStatusActivity.this).load(appliedPosition.companyLogo)
                                        .placeholder(R.drawable.picture_holder)
                                        .error(d).
                                        resizeDimen(R.dimen.position_item_picture_size,
                                                R.dimen.position_item_picture_size)
                                        .centerInside()
                                        .into(positionLogo, null);

                            }
                            // Opens the detail screen using the position id from the parsed reply
                            // and the type code from this screen's own intent.
                            itemLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ResumeStatusActivity.this,
                                            PositionDetailActivity.class);
                                    intent.putExtra(
                                            "param_position_id",
                                            appliedPosition.positionId);
                                    intent.putExtra("param_position_type",
                                            positionTypeCode);
                                    startActivity(intent);

                                }
                            });
                            positionTitle.setText(appliedPosition.title);
                            companyName.setText(appliedPosition.companyName);
                            jobSalary.setText(appliedPosition.salary.formatSalary(ResumeStatusActivity.this));
                            cityName.setText(appliedPosition.city.name);
                            degree.setText(appliedPosition.education.name);
                            positionType.setText(appliedPosition.positionType.name);

                            appliedStatus = (TextView) findViewById(R.id.applied_status);
                            appliedMessage = (TextView) findViewById(R.id.applied_message);

                            interviewDetail = (LinearLayout) findViewById(R.id.interview_detail);
                            interviewTime = (TextView) findViewById(R.id.resume_interview_detail_interview_time);
                            interviewLocation = (TextView) findViewById(R.id.resume_interview_detail_interview_location);
                            contactPeople = (TextView) findViewById(R.id.resume_activity_interview_detail_interview_contact_people);
                            contactPhone = (TextView) findViewById(R.id.resume_activity_interview_detail_interview_contact_phone_number);
                            // The numeric status from the reply is mapped to its display label
                            // through ApplyStatus.fromCode.
                            appliedStatus.setText(ResumeLabelModel.ApplyStatus.fromCode(appliedPosition.status)
                                    .label);
                            // With no message, both the message text and the interview block are
                            // hidden. With a message, its content is shown, and the interview
                            // block appears only when interviewTime is non-empty.
                            if (appliedPosition.message != null) {
                                AppliedResumeMessageModel message = appliedPosition.message;
                                appliedMessage.setText(message.content);
                                if (!StringUtils.isNullOrEmpty(message.interviewTime)) {
                                    interviewTime.setText(message.interviewTime);
                                    interviewLocation.setText(message.interviewLocation);
                                    contactPeople.setText(message.contactPeople);
                                    contactPhone.setText(message.contactPhone);
                                    interviewDetail.setVisibility(View.VISIBLE);
                                } else {
                                    interviewDetail.setVisibility(View.GONE);
                                }

                            } else {
                                interviewDetail.setVisibility(View.GONE);
                                appliedMessage.setVisibility(View.GONE);
                            }
                            statusContainer = (LinearLayout) findViewById(R.id.resume_status_container);
                            //logic to construct the status group
                            ArrayList<AppliedResumeTimelineModel> timeline = appliedPosition.timeline;
                            if (timeline != null) {
                                // Builds one row per timeline entry, in list order, and appends it
                                // to the container. For example, with 3 entries row 0 gets the
                                // primary-colored point and row 2 hides its divider; a single
                                // entry gets both changes.
                                for (int i = 0; i < timeline.size(); i++) {
                                    // Inflating with a null parent means the layout_ attributes on
                                    // the item's root are not applied, so addView gives the row
                                    // the container's default layout parameters.
                                    View resumeStatus = getLayoutInflater().inflate(R.layout.activity_resume_status_progress_item, null);
                                    CircleImageView circleImageView = (CircleImageView) resumeStatus.findViewById(R.id.resume_detail_status_img);
                                    View resumeStatusImgDivider = resumeStatus.findViewById(R.id.resume_detail_status_img_divider);
                                    TextView resumeStatusTitle = (TextView) resumeStatus.findViewById(R.id.resume_detail_status_title);
                                    TextView resumeStatusTime = (TextView) resumeStatus.findViewById(R.id.resume_detail_status_time);
                                    resumeStatusTitle.setText(timeline.get(i).content);
                                    resumeStatusTime.setText(timeline.get(i).time);
                                    if (i == 0) {
                                        circleImageView.setImageResource(R.drawable.color_primary_point);
                                    }
                                    if (i == (timeline.size() - 1)) {
                                        resumeStatusImgDivider.setVisibility(View.GONE);
                                    }
                                    statusContainer.addView(resumeStatus);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.server_error, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Request failures are ignored here, so a network or HTTP error leaves the screen
                // unfilled and shows nothing to the user.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {

                }

            });
        }


    }


}
