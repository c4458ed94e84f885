/*
 * Shows one user's résumé, either as the owner's editable page or as a read-only preview, chosen
 * by the arguments passed to newInstance. onCreate reads those arguments, and onCreateView wires
 * the show/hide-more toggle and starts a network load. The load's response is parsed into a
 * ResumeData that bindResume and its helpers turn into rows and section visibility. Every editor
 * screen is started with request code 12345. A successful return either rebinds an edited
 * objective in place or reloads the whole résumé behind a progress dialog. Nearly every step reads
 * the shared editable flag and the resume field.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.activities.user.AwardDetailActivity;
import com.valrobex.dodo.activities.user.IntroductionDetailActivity;
import com.valrobex.dodo.activities.user.EducationDetailActivity;
import com.valrobex.dodo.activities.user.ObjectiveDetailActivity;
import com.valrobex.dodo.activities.user.SocialWorkDetailActivity;
import com.valrobex.dodo.activities.user.UserBasicInfoActivity;
import com.valrobex.dodo.activities.user.UserResumeActivity;
import com.valrobex.dodo.activities.user.WorkExperienceDetailActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.model.enumtype.GenderType;
import com.valrobex.dodo.model.resume.EducationExperience;
import com.valrobex.dodo.model.resume.Objective;
import com.valrobex.dodo.model.resume.ResumeData;
import com.valrobex.dodo.model.resume.ResumeEntry;
import com.valrobex.dodo.model.resume.SocialWork;
import com.valrobex.dodo.model.resume.WorkExperience;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the résumé in the resume field after the first successful load, so row click listeners can
 * look up entries by index later.
 */
public class UserResumeFragmentNew extends Fragment {

    /**
     * Profile of the user whose résumé is shown, restored from the arguments in onCreate; its
     * userId selects the résumé to load and its fields fill the basic info block.
     */
    public UserBasicInfo userInfo;
    /**
     * When true, edit and add entry points are wired and the show/hide-more toggle is active; when
     * false, the page is a read-only preview and those controls are hidden.
     */
    boolean editable;
    /**
     * True only when the signed-in user's id equals the shown user's id, computed once in
     * onCreate.
     */
    boolean isSelf;

    @Bind(R.id.phone_number)
    TextView phoneNumber;
    @Bind(R.id.resume_portrait)
    CircleImageView portrait;

    @Bind(R.id.resume_hometown)
    TextView resumeHometown;
    @Bind(R.id.resume_birthday)
    TextView resumeBirthday;
    @Bind(R.id.resume_age)
    TextView resumeAge;
    @Bind(R.id.resume_gender)
    TextView resumeGender;
    @Bind(R.id.resume_name)
    TextView resumeName;

    @Bind(R.id.change_info)
    LinearLayout changeInfo;

    @Bind(R.id.edit_resume_education)
    LinearLayout editEducation;//编辑入口
    @Bind(R.id.resume_item_container)
    LinearLayout eduContainer;
    //工作经验
    @Bind(R.id.work_experience)
    LinearLayout workExperience;//有工作经历时显示
    @Bind(R.id.edit_work_experience)
    LinearLayout editWorkExperience;//编辑入口
    @Bind(R.id.work_experience_container)
    LinearLayout workContainer;
    @Bind(R.id.no_work_experience_hint)
    LinearLayout noWorkExperienceHint;
    @Bind(R.id.add_work_experience)
    LinearLayout addWorkExperience;
    //个人描述
    @Bind(R.id.resume_personal_describe)
    LinearLayout personalDescribe;
    @Bind(R.id.personal_describe)
    TextView pesonalDescribe;
    @Bind(R.id.edit_personal_describe)
    LinearLayout editDescribe;//编辑入口
    @Bind(R.id.add_personal_discribe)
    LinearLayout addDescribe;
    //求职意向
    @Bind(R.id.resume_work_intention)
    LinearLayout workIntention;
    @Bind(R.id.work_way)
    TextView zhiweiIntention;
    @Bind(R.id.edit_work_intention)
    LinearLayout editIntention;
    @Bind(R.id.add_work_intention)
    LinearLayout addIntention;
    //实践经历
    @Bind(R.id.add_experience)
    LinearLayout addSocial;
    @Bind(R.id.edit_experience)
    LinearLayout editSocial;
    @Bind(R.id.shijian_experience)
    LinearLayout social;
    @Bind(R.id.resume_shijian_experience)
    LinearLayout shijianExperience;
    //奖励和技能
    @Bind(R.id.edit_reward)
    LinearLayout editReward;
    @Bind(R.id.add_reward_skill)
    LinearLayout addSkill;
    @Bind(R.id.reward_skill_experience)
    LinearLayout reward;
    @Bind(R.id.resume_reward_skill)
    LinearLayout rewardSkill;

    /**
     * Its bottom margin is switched by the show/hide-more toggle: zero while the extra sections
     * are shown, 50dp while they are hidden.
     */
    @Bind(R.id.resume_root_view)
    ScrollView rootScrollView;
    @Bind(R.id.show_more_info)
    LinearLayout showMore;
    @Bind(R.id.hide_more_info_btn)
    LinearLayout hideMore;
    @Bind(R.id.to_computer)
    RelativeLayout toComputer;

    /**
     * Created only when an editor returns without an objective result, and dismissed by either
     * load callback.
     */
    private MaterialDialog loadingDialog;
    /**
     * Null until the first load succeeds; bindResume and every row listener read it.
     */
    ResumeData resume;
    /**
     * Puts the values in the fragment's arguments rather than in fields, so the same values are
     * read again in onCreate when the system recreates the fragment.
     */
    public static UserResumeFragmentNew newInstance(UserBasicInfo info,boolean editable){
        UserResumeFragmentNew f=new UserResumeFragmentNew();
        Bundle args=new Bundle();
        args.putParcelable("param_user_info",info);
        args.putBoolean("param_editable",editable);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match the ones written in newInstance, or the argument read here is null
        // and the id comparison below fails.
        userInfo=getArguments().getParcelable("param_user_info");
        editable=getArguments().getBoolean("param_editable");
        CurrentUser.getInstance();
        isSelf=CurrentUser.getUserId().equals(userInfo.userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before any listener or visibility call below touches the bound
        // fields.
        View view=inflater.inflate(R.layout.fragment_user_resume_new,container,false);
        ButterKnife.bind(this,view);

        //更多内容显示
        if (!editable){
            // In preview mode both toggle buttons stay hidden, and each optional section's
            // visibility is decided only by whether it has content, in the bind methods.
            showMore.setVisibility(View.GONE);
            hideMore.setVisibility(View.GONE);

        }else {
            // Reveals the four optional sections together and swaps this button for the hide
            // button.
            showMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMore.setVisibility(View.GONE);

                    personalDescribe.setVisibility(View.VISIBLE);
                    workIntention.setVisibility(View.VISIBLE);
                    shijianExperience.setVisibility(View.VISIBLE);
                    rewardSkill.setVisibility(View.VISIBLE);
                    hideMore.setVisibility(View.VISIBLE);
                    // Resets the scroll view's margins to zero so the expanded content can use the
                    // full height.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0,0,0,0);
                    rootScrollView.setLayoutParams(params);

                }
            });

            hideMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMore.setVisibility(View.GONE);

                    personalDescribe.setVisibility(View.GONE);
                    workIntention.setVisibility(View.GONE);
                    shijianExperience.setVisibility(View.GONE);
                    rewardSkill.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Converts 50dp to pixels and adds 0.5 so the int cast rounds. For example, at
                    // density 2.0 this gives 100.5 and then 100px; at density 1.5 it gives 75.5
                    // and then 75px.
                    params.setMargins(0,0,0,(int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()) + 0.5));
                    rootScrollView.setLayoutParams(params);
                    showMore.setVisibility(View.VISIBLE);
                }
            });
        }

        // Preview mode hides the three required-field markers and the computer-upload banner.
        if (!editable){
            view.findViewById(R.id.must_label).setVisibility(View.GONE);
            view.findViewById(R.id.must_label1).setVisibility(View.GONE);
            view.findViewById(R.id.must_label2).setVisibility(View.GONE);
            toComputer.setVisibility(View.GONE);
        }
        // This entry is hidden in both modes.
        view.findViewById(R.id.go_computer).setVisibility(View.GONE);

        // The load is asynchronous, so the views inflated here stay unfilled until onSuccess calls
        // bindResume.
        loadResume(userInfo.userId);

        // The child fragment manager restores an existing skill-tag fragment after recreation, so
        // one is added only when the container is empty, which avoids a duplicate.
        if (getChildFragmentManager().findFragmentById(R.id.skill_tag_container) == null) {
            if (editable){
                // Passes the owner's id in editable mode; the preview branch passes the literal
                // "preview" in that position instead.
                getChildFragmentManager().beginTransaction().add(R.id.skill_tag_container, SkillTagsFragment.newInstance(userInfo.skills, userInfo.userId)).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().add(R.id.skill_tag_container, SkillTagsFragment.newInstance(userInfo.skills,"preview")).commitAllowingStateLoss();
            }
        }

        return view;
    }

    /**
     * Requests the profile of targetId on behalf of the signed-in user. On success it parses the
     * response and binds it, and both outcomes dismiss the progress dialog if one is showing.
     */
    private void loadResume(@Nullable String targetId) {
        // A null target falls back to the signed-in user's own résumé.
        if(targetId==null) {
            CurrentUser.getInstance();
            targetId=  CurrentUser.getUserId();
        }
        CurrentUser.getInstance();
        String currentUserId =  CurrentUser.getUserId();
        // user_id is always the viewer, and target_id is whose résumé to return; they are equal
        // when users view their own page.
        RequestParams params = new RequestParams();
        params.put("user_id",currentUserId);
        params.put("target_id",targetId);

        ApiClient.request("https://api.resume-app.example/v3/user/detail",params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Binding is skipped when the fragment is not visible, for instance after
                // onDestroyView has unbound the views, so the bound fields are not used. The
                // response is then dropped, and resume keeps its earlier value.
                if (isVisible()) {
                    new StringBuilder("result").append(response);

                    resume = ResumeData.parse(response);

                    bindResume();
                }
                // Runs outside the visibility check, so the dialog is dismissed even when the
                // result is not bound.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    responseString, Throwable throwable) {
                // A failure only ends the progress dialog; the previously bound content, if any,
                // stays on screen.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Turns the JSON error body into text, "null" when it is absent, and reuses the
                // string failure path.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * Rebuilds every section from resume, so it must run only after a successful load. It clears
     * and refills each list container, which makes repeated calls after edits safe from duplicated
     * rows.
     */
    private void bindResume() {
        bindBasicInfo();

        //教育经历
        eduContainer.removeAllViews();
        // Each row's click listener stores its index i, so that index must still match
        // resume.educations when the row is tapped.
        if (resume.educations.size() > 0) {
            for (int i = 0; i < resume.educations.size(); i++) {
                EducationExperience item = resume.educations.get(i);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.block_resume_item, null);
                String startTimeText;
                String endTimeText;
                // Keeps the first seven characters of a dated end time, for example "2016-07-01"
                // becomes "2016-07", while "至今" and shorter values are shown as they are.
                if (!item.endTime.equals("至今") && item.endTime.length() >= 7){
                    endTimeText=item.endTime.substring(0,7);
                }else {
                    endTimeText=item.endTime;
                }
                // A blank start time is shown as "至今". Otherwise a start of "2012-09-01" with end
                // "至今" renders as "2012-09 ~ 至今".
                if (item.startTime.equals("至今")|| StringUtils.isBlank(item.startTime)) {
                    startTimeText="至今";
                } else {
                    startTimeText=item.startTime.substring(0, 7);
                }
                ((TextView)v.findViewById(R.id.section_item_text1)).setText(startTimeText + " ~ " +endTimeText);
                ((TextView)v.findViewById(R.id.section_item_text2)).setText(item.school);

                String text3= item.degree.name + " | " + item.major;
                ((TextView)v.findViewById(R.id.section_item_text3)).setText(text3);
                // Only editable rows get a listener; type 124 makes ItemClickListener open the
                // education editor for this index.
                if (editable)
                    v.setOnClickListener(new ItemClickListener(i, 124));
                // The last row hides its divider so the list does not end with a separator line.
                if(i==resume.educations.size()-1){
                    v.findViewById(R.id.section_item_divider).setVisibility(View.GONE);
                }
                eduContainer.addView(v);
            }
        }
        // The education header button always starts a new entry, and existing entries are changed
        // by tapping their row.
        if(editable){
            editEducation.setVisibility(View.VISIBLE);
            editEducation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EducationDetailActivity.class);
                    intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                    startActivityForResult(intent, 12345);
                }
            });
        }
        //工作经历
        bindWorkExperiences();
        //主观描述
        ResumeEntry introduction = resume.introduction;
        // getDetails is called twice, once to test for blank text and once to show it. A null
        // entry or blank text both take the empty branch.
        if (introduction != null && !StringUtils.isBlank(introduction.getDetails(getActivity()))) {
            pesonalDescribe.setText(introduction.getDetails(getActivity()));
            pesonalDescribe.setVisibility(View.VISIBLE);
            // The hint views are found through the hosting activity, not through this fragment's
            // own view.
            this.getActivity().findViewById(R.id.description_tishi).setVisibility(View.GONE);
            // With content, the editable page shows the edit link and leaves the section's
            // visibility to the toggle; preview mode forces the section visible.
            if(editable){
                editDescribe.setVisibility(View.VISIBLE);
                editDescribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), IntroductionDetailActivity.class);
                        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                        intent.putExtra("introduction", resume.introduction);
                        startActivityForResult(intent, 12345);
                    }
                });
            }else {
                // In preview mode a section with content is shown without needing the show-more
                // button.
                personalDescribe.setVisibility(View.VISIBLE);
            }
        } else {
            if(editable){
                addDescribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), IntroductionDetailActivity.class);
                        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                        startActivityForResult(intent, 12345);
                    }
                });
                // Editable mode shows the empty-state hint and wires the add button; preview mode
                // hides the whole section.
                this.getActivity().findViewById(R.id.description_tishi).setVisibility(View.VISIBLE);
            }else {
                personalDescribe.setVisibility(View.GONE);
            }
            // Without content, the text and the edit link are hidden in both modes.
            pesonalDescribe.setVisibility(View.GONE);
            editDescribe.setVisibility(View.GONE);
        }
        // Follows the same pattern as the introduction. The edit link passes the current objective
        // under "objective" with no editType, and the add button passes no extras.
        ResumeEntry objective = resume.objective;
        if (objective != null &&!StringUtils.isBlank(objective.getDetails(getActivity()))) {
            zhiweiIntention.setText(objective.getDetails(getActivity()));
            zhiweiIntention.setVisibility(View.VISIBLE);
            this.getActivity().findViewById(R.id.intention_tishi).setVisibility(View.GONE);
            if (editable){
                editIntention.setVisibility(View.VISIBLE);
                editIntention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ObjectiveDetailActivity.class);
                        intent.putExtra("objective", resume.objective);
                        startActivityForResult(intent, 12345);
                    }
                });
            }else {
                workIntention.setVisibility(View.VISIBLE);
            }
        } else {
            if(editable){
                addIntention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ObjectiveDetailActivity.class);
                        startActivityForResult(intent, 12345);
                    }
                });
                // The empty-state hint is shown only to the editing user.
                this.getActivity().findViewById(R.id.intention_tishi).setVisibility(View.VISIBLE);
            }else {
                workIntention.setVisibility(View.GONE);
            }
            zhiweiIntention.setVisibility(View.GONE);
            editIntention.setVisibility(View.GONE);
        }
        // These two run last, after the fixed sections, and each clears and refills its own
        // container.
        bindSocialWorks();
        bindRewards();
    }
    /**
     * Lists each award as one text row, then sets the section's hints and buttons by whether any
     * awards exist; a null list is treated as empty.
     */
    private void bindRewards() {
        reward.removeAllViews();
        if (resume.awards!=null && resume.awards.size() > 0) {
            for (int i = 0; i < resume.awards.size(); i++) {
                ResumeEntry item = resume.awards.get(i);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.block_experience_or_reward, null);
                ((TextView) v.findViewById(R.id.reward_experience)).setText(item.getDetails(getActivity()));
                if (editable) {
                    v.setOnClickListener(new ItemClickListener(i, 126));
                }
                reward.addView(v);
            }
            // With at least one award, the empty-state hint is hidden in both modes.
            this.getActivity().findViewById(R.id.reward_and_skill_tishi).setVisibility(View.GONE);
            if (editable){
                editReward.setVisibility(View.VISIBLE);
                // The header button adds a new award; existing awards are edited by tapping their
                // row, with type 126.
                editReward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AwardDetailActivity.class);
                        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                        UserResumeFragmentNew.this.startActivityForResult(intent, 12345);
                    }
                });
            }else {
                // A preview with awards forces the section visible.
                rewardSkill.setVisibility(View.VISIBLE);
            }
        } else {
            if (editable){
                addSkill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AwardDetailActivity.class);
                        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                        UserResumeFragmentNew.this.startActivityForResult(intent, 12345);
                    }
                });
                this.getActivity().findViewById(R.id.reward_and_skill_tishi).setVisibility(View.VISIBLE);
            }else {
                rewardSkill.setVisibility(View.GONE);
            }
            // Without awards there is nothing to edit, so only the add path remains.
            editReward.setVisibility(View.GONE);
        }
    }
    /**
     * Lists practice experiences the same way as awards, with each row opening the editor through
     * type 125 when editable.
     */
    private void bindSocialWorks() {
        social.removeAllViews();
        if (resume.socialWorks!=null && resume.socialWorks.size() > 0) {
            for (int i = 0; i < resume.socialWorks.size(); i++) {
                SocialWork item = resume.socialWorks.get(i);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.block_experience_or_reward, null);
                String organization= item.organization;
                String startTime= item.startDate;
                String endTime= item.endDate;
                String position= item.duty;
                String content= item.content;
                // Builds three lines of text. For example, organization "Club", dates "2014-03"
                // and "2015-06", duty "Leader" and content "Events" give "Club   2014-03 ~
                // 2015-06\nLeader\nEvents".
                String text=organization+"   " + startTime + " ~ " + endTime + "\n" +position+"\n"+content;

                ((TextView) v.findViewById(R.id.reward_experience)).setText(text);
                if (editable)
                    v.setOnClickListener(new ItemClickListener(i, 125));
                social.addView(v);
            }
            // The hint is hidden whenever at least one entry exists, whatever the mode.
            this.getActivity().findViewById(R.id.experience_tishi).setVisibility(View.GONE);
            if (editable){
                editSocial.setVisibility(View.VISIBLE);
                editSocial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SocialWorkDetailActivity.class);
                        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                        UserResumeFragmentNew.this.startActivityForResult(intent, 12345);
                    }
                });
            }else {
                shijianExperience.setVisibility(View.VISIBLE);
            }
        } else {
            if (editable){
                addSocial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SocialWorkDetailActivity.class);
                        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                        UserResumeFragmentNew.this.startActivityForResult(intent, 12345);
                    }
                });
                this.getActivity().findViewById(R.id.experience_tishi).setVisibility(View.VISIBLE);
            }else {
                shijianExperience.setVisibility(View.GONE);
            }
            editSocial.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the work rows with period, name and position, then chooses between the edit link and
     * the empty hint in editable mode, or hides the whole section in preview mode when there are
     * no entries.
     */
    private void bindWorkExperiences() {
        workContainer.removeAllViews();
        if (resume.workExperiences!=null && resume.workExperiences.size() > 0) {
            for (int i = 0; i < resume.workExperiences.size(); i++) {
                WorkExperience item = resume.workExperiences.get(i);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.block_resume_item, null);
                ((TextView)v.findViewById(R.id.section_item_text1)).setText(item.getPeriodText(getActivity()));
                ((TextView)v.findViewById(R.id.section_item_text2)).setText(item.name);
                ((TextView)v.findViewById(R.id.section_item_text3)).setText(item.position);
                // Type 123 sends a tap on this row to the work experience editor with the entry at
                // index i.
                if (editable)
                    v.setOnClickListener(new ItemClickListener(i,123));
                if(i==resume.workExperiences.size()-1){
                    v.findViewById(R.id.section_item_divider).setVisibility(View.GONE);
                }
                workContainer.addView(v);
            }
        }
        // The editing user sees either the edit link or the no-experience hint, never both. The
        // add and edit buttons both start a new entry.
        if (editable) {
            if (resume.workExperiences!=null && resume.workExperiences.size() > 0) {
                editWorkExperience.setVisibility(View.VISIBLE);
                noWorkExperienceHint.setVisibility(View.GONE);
            } else {
                editWorkExperience.setVisibility(View.GONE);
                noWorkExperienceHint.setVisibility(View.VISIBLE);
            }
            addWorkExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WorkExperienceDetailActivity.class);
                    intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                    startActivityForResult(intent, 12345);
                }
            });
            editWorkExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WorkExperienceDetailActivity.class);
                    intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                    startActivityForResult(intent, 12345);
                }
            });
        } else {
            // The hint is meant only for the editing user, so preview mode always hides it and
            // shows the section only when entries exist.
            noWorkExperienceHint.setVisibility(View.GONE);
            if (resume.workExperiences!=null && resume.workExperiences.size() > 0) {
                workExperience.setVisibility(View.VISIBLE);
            } else {
                workExperience.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header from userInfo rather than from the loaded résumé, so these fields reflect
     * what was passed to newInstance.
     */
    public final void bindBasicInfo(){
        resumeName.setText(userInfo.userName);
        // Appending an empty string turns the numeric age into text.
        resumeAge.setText(userInfo.age + "");
        // Any value other than Male, including null, is shown as "女".
        if (userInfo.gender==GenderType.Male) {
            resumeGender.setText("男");
        }else {
            resumeGender.setText("女");
        }
        resumeBirthday.setText(userInfo.birthday);
        resumeHometown.setText(userInfo.city.name);
        // Preview mode hides the portrait block, though the image is still loaded into the bound
        // view below.
        if (!editable){
            this.getView().findViewById(R.id.portrait_layout).setVisibility(View.GONE);
        }
        // Shows the thumbnail in the header, while a tap opens the full avatarUrl in the image
        // viewer.
        Picasso.with(getActivity()).load(userInfo.getThumbnailAvatar()).into(portrait, null);
        phoneNumber.setText(userInfo.phone);

        if (editable){
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(userInfo.avatarUrl);
                    Intent i = new Intent(getActivity(), ImageViewerActivity.class);
                    i.putStringArrayListExtra("image_urls", list);
                    startActivity(i);
                }
            });
            changeInfo.setVisibility(View.VISIBLE);
            // Uses request code 12345 so that saving basic info triggers a full reload in
            // onActivityResult.
            changeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserResumeFragmentNew.this.startActivityForResult(new Intent(getActivity(),UserBasicInfoActivity.class),12345);
                }
            });
        }
    }
    /**
     * Every editor started from this fragment uses request code 12345; results with another code,
     * or without RESULT_OK, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the current content untouched and sends no request.
        if (requestCode == 12345 && resultCode == Activity.RESULT_OK) {
            // a screen made again while the objective was edited has no résumé yet: it is loaded whole
            if (data != null && data.hasExtra("result_objective") && resume != null) {
                // An objective result is applied locally and rebound without a network round trip.
                resume.objective = (Objective) data.getParcelableExtra("result_objective");
                bindResume();
            } else {
                // An indeterminate progress dialog stays up until one of loadResume's callbacks
                // dismisses it.
                loadingDialog = new MaterialDialog.Builder(getActivity())
                        .progress(true, 0).show();
                loadResume(userInfo.userId);
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why onSuccess checks visibility before binding.
        ButterKnife.unbind(this);
    }
    /**
     * Opens the matching editor in Alter mode for one existing row. It relies on resume still
     * holding the list the row was built from.
     */
    final class ItemClickListener implements View.OnClickListener {
        /**
         * Index into the list chosen by type, captured when the row was bound.
         */
        int position;
        int type;

        ItemClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Each case passes the entry at position under its own extra key; a type without a
            // case does nothing.
            switch (type) {
                case 123:
                    //工作经历
                    Intent intent = new Intent(getActivity(), WorkExperienceDetailActivity.class);
                    intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                    intent.putExtra("workExperience", resume.workExperiences.get(position));
                    UserResumeFragmentNew.this.startActivityForResult(intent, 12345);
                    break;
                case 124:
                    //教育经历
                    intent = new Intent(getActivity(), EducationDetailActivity.class);
                    intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                    intent.putExtra("educationExperience", resume.educations.get(position));
                    UserResumeFragmentNew.this.startActivityForResult(intent, 12345);
                    break;
                case 125:
                    //实践经历
                    intent = new Intent(getActivity(), SocialWorkDetailActivity.class);
                    intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                    intent.putExtra("socialWork", resume.socialWorks.get(position));
                    UserResumeFragmentNew.this.startActivityForResult(intent, 12345);
                    break;
                case 126:
                    //奖励和技能
                    intent = new Intent(getActivity(), AwardDetailActivity.class);
                    intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                    intent.putExtra("award", resume.awards.get(position));
                    UserResumeFragmentNew.this.startActivityForResult(intent, 12345);
                    break;
            }
        }
    }
}
