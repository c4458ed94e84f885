/*
 * Shows one user's tags and resume sections, and for the signed-in user offers editing through
 * detail activities. newInstance packs the user into the arguments. onCreate reads the user back
 * and sets isSelf by comparing ids, and that flag decides the titles, icons, click handlers and
 * hint texts. onCreateView binds views, sets up the tag header, adds a skills child fragment and a
 * hobbies child fragment, then calls loadResume. loadResume fetches user detail from the API,
 * parses it into resume and rebuilds every section. Edits return through onActivityResult, which
 * either applies a returned objective directly or reloads everything.
 */
package com.valrobex.dodo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.AwardDetailActivity;
import com.valrobex.dodo.activities.user.EducationDetailActivity;
import com.valrobex.dodo.activities.user.IntroductionDetailActivity;
import com.valrobex.dodo.activities.user.ObjectiveDetailActivity;
import com.valrobex.dodo.activities.user.SocialWorkDetailActivity;
import com.valrobex.dodo.activities.user.UserResumeActivity;
import com.valrobex.dodo.activities.user.WorkExperienceDetailActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.model.enumtype.GenderType;
import com.valrobex.dodo.model.resume.ResumeData;
import com.valrobex.dodo.model.resume.ResumeEntry;
import com.valrobex.dodo.util.StringUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.util.ArrayList;

public class UserResumeFragment extends Fragment {
    @Bind(R.id.resume_container)
    LinearLayout sectionContainer;
    /**
     * Null until the first successful load. addSections and every click handler it installs read
     * this field, so sections must only be built after it is set.
     */
    ResumeData resume;
    /**
     * True when the shown user's id equals the signed-in user's id. Set in onCreate before any
     * view is built.
     */
    boolean isSelf;
    @Bind(R.id.tag_title)TextView tagTitleView;
    @Bind(R.id.skill_tag_description)TextView skillTagDescription;
    @Bind(R.id.hobby_tag_description)TextView hobbyTagDescription;
    /**
     *技能标签 布局
     */
    @Bind(R.id.skill_tag_layout)GridLayout skillTagLayout;
    /**
     * 兴趣标签布局
     */
    @Bind(R.id.hobby_tag_layout)GridLayout hobbyTagLayout;
    private UserBasicInfo userInfo;
    /**
     * Replaced on each loadResume call. The response callbacks dismiss whichever dialog is current
     * when they run.
     */
    MaterialDialog loadingDialog;
    public UserResumeFragment() {
    }

    /**
     * The only path that sets the arguments onCreate reads. A fragment made with the bare
     * constructor has no arguments, and onCreate would fail on getArguments().
     */
    public static UserResumeFragment newInstance(UserBasicInfo userInfo) {
        UserResumeFragment fragment = new UserResumeFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_user_info", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = getArguments().getParcelable("param_user_info");
        // The signed-in id is the receiver of equals, so it must be non-null. A null
        // userInfo.userId simply makes isSelf false.
        isSelf = CurrentUser.getInstance().getUserId().equals(userInfo.userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_user_resume, container, false);
        ButterKnife.bind(this, root);
        if (isSelf) {
            tagTitleView.setText(String.format(getString(R.string.tag_info),getString(R.string.me)));
        } else{
            // Any gender other than Male, including null, picks the "she" string.
            String me = userInfo.gender == GenderType.Male?getString(R.string.he):getString(R.string.she);
            tagTitleView.setText(String.format(getString(R.string.tag_info), me));
            skillTagDescription.setVisibility(View.GONE);
            hobbyTagDescription.setVisibility(View.GONE);
            // For another user's profile, skills and hobbies are read here without null checks, so
            // both lists must be non-null on this path.
            if(userInfo.skills.size()==0){
                skillTagLayout.setVisibility(View.GONE);
            }
            if(userInfo.hobbies.size()==0){
                hobbyTagLayout.setVisibility(View.GONE);
            }
            // The tag title disappears only when both lists are empty. For example, 0 skills and 2
            // hobbies keeps the title and only hides the skill grid.
            if(userInfo.skills.size()==0&&userInfo.hobbies.size()==0){
                tagTitleView.setVisibility(View.GONE);
            }
        }
        // Both child fragments go into one transaction with a single commit.
        FragmentTransaction fragmentTransaction= getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.skills_container, SkillTagsFragment.newInstance(userInfo.skills,userInfo.userId));
        ArrayList<Tag> hobbies = userInfo.hobbies;
        String userId = userInfo.userId;
        Bundle args = new Bundle();
        args.putString("param_user_id", userId);
        // Built by hand rather than through a factory: the user id travels in the arguments under
        // "param_user_id", while the tags are assigned straight to the field, with a null hobbies
        // list swapped for an empty one.
        TagsFragment tagsFragment = new TagsFragment();
        tagsFragment.setArguments(args);
        tagsFragment.tags = hobbies == null ? new ArrayList<Tag>() : hobbies;
        fragmentTransaction.add(R.id.hobbies_container, tagsFragment);
        fragmentTransaction.commit();
        // the sections show the resume, which nothing else loads on first display
        loadResume();
        return root;
    }

    /**
     * Appends six sections in a fixed order: introduction and objective as single-entry sections,
     * then education, work experience, social work and awards as lists. It only appends, so each
     * caller clears sectionContainer first or the sections would be duplicated.
     */
    void addSections() {
        addSingleSection(getString(R.string.resume_personal_description), resume.introduction,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), IntroductionDetailActivity.class);
                        // The introduction editor gets an Alter edit type. The objective editor
                        // below is started with no edit type, only the current value.
                        intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                        intent.putExtra("introduction", resume.introduction);
                        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
                    }
                }, R.string.resume_personal_description_desc);

        addSingleSection(getString(R.string.resume_objective), resume.objective, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ObjectiveDetailActivity.class);
                intent.putExtra("objective", resume.objective);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        }, R.string.resume_objective_desc);

        // In list sections the title click starts the editor in Add mode. An item click starts it
        // in Alter mode with that entry.
        addListSection(getString(R.string.resume_education), resume.educations, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EducationDetailActivity.class);
                intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        }, new OnItemEditListener() {
            @Override
            public void onItemEdit(int pos) {
                Intent intent = new Intent(getActivity(), EducationDetailActivity.class);
                intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                // pos indexes the list as it stood when the section was drawn. Sections are
                // rebuilt whenever resume is replaced, so the index matches the current list.
                intent.putExtra("educationExperience", resume.educations.get(pos));
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        });
        addListSection(getString(R.string.resume_internship_and_work_experience), resume.workExperiences, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WorkExperienceDetailActivity.class);
                intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        }, new OnItemEditListener() {
            @Override
            public void onItemEdit(int pos) {
                Intent intent = new Intent(getActivity(), WorkExperienceDetailActivity.class);
                intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                intent.putExtra("workExperience", resume.workExperiences.get(pos));
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        });
        addListSection(getString(R.string.resume_student_work_and_social_practice), resume.socialWorks, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SocialWorkDetailActivity.class);
                intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        }, new OnItemEditListener() {
            @Override
            public void onItemEdit(int pos) {
                Intent intent = new Intent(getActivity(), SocialWorkDetailActivity.class);
                intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                intent.putExtra("socialWork", resume.socialWorks.get(pos));
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        });
        addListSection(getString(R.string.resume_awards), resume.awards, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AwardDetailActivity.class);
                intent.putExtra("editType", UserResumeActivity.ResumeEditType.Add);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        }, new OnItemEditListener() {
            @Override
            public void onItemEdit(int pos) {
                Intent intent = new Intent(getActivity(), AwardDetailActivity.class);
                intent.putExtra("editType", UserResumeActivity.ResumeEditType.Alter);
                intent.putExtra("award", resume.awards.get(pos));
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            }
        });
    }

    /**
     * Wraps a possibly null entry in a list of zero or one item, so single sections reuse the list
     * rendering. They pass no item listener because editing goes through the title.
     */
    private void addSingleSection(String title, ResumeEntry item, View.OnClickListener onClickListener, Integer emptyHintRes) {
        ArrayList<ResumeEntry> resumeEntries = new ArrayList<>();
        if (item != null)
            resumeEntries.add(item);
        addSectionView(title, resumeEntries, onClickListener, true, null,emptyHintRes);
    }

    /**
     * No hint resource is given, so for the signed-in user the empty text is left as inflated.
     */
    private void addListSection(String title, ArrayList<? extends ResumeEntry> list,
                                View.OnClickListener createOnClickListener,
                                OnItemEditListener onItemEditListener) {
        addSectionView(title, list, createOnClickListener,
                false, onItemEditListener,null);
    }

    /**
     * Inflates one section block, fills in its title and items, and appends it to
     * sectionContainer. It relies on the bound views still being present.
     */
    private void addSectionView(String title, ArrayList<? extends ResumeEntry> list, final View.OnClickListener sectionOnClickListener,
                                boolean isSingleSection, final OnItemEditListener itemEditListener,Integer emptyHintRes) {
        FragmentActivity context = getActivity();
        LinearLayout section = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.block_resume_section, null);
        TextView titleView = (TextView) section.findViewById(R.id.section_title);
        titleView.setText(title);
        // Another user's section title has no icon and no click listener, so it cannot be edited.
        if (!isSelf) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (isSingleSection) {
                // A single section shows a pencil icon and a list section shows an add icon.
                // Either way a title click runs sectionOnClickListener.
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_create_blue, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.content_add, 0);
            }
            titleView.setOnClickListener(sectionOnClickListener);
        }
        // Stays true unless some entry has a non-null summary or non-blank details. A list of
        // three entries that are all blank still shows the empty hint.
        boolean isSectionEmpty = true;
        TextView emptyHint = (TextView) section.findViewById(R.id.empty_text);
        if(null!=emptyHintRes)
            emptyHint.setText(emptyHintRes);
        // Set after the hint resource, so for other users this "no item" text always wins.
        if(!isSelf)
        emptyHint.setText(R.string.user_center_no_item);
        if (list != null && list.size() > 0)
            for (int i = 0; i < list.size(); i++) {
                final ResumeEntry item = list.get(i);
                View listItem = LayoutInflater.from(context).inflate(R.layout.block_resume_section_item, null);
                // Summary and details are checked separately, so an entry can show a title only,
                // content only, both, or neither.
                if (item.getSummary() == null) {
                    listItem.findViewById(R.id.title).setVisibility(View.GONE);
                } else {
                    TextView itemTitle = ((TextView) listItem.findViewById(R.id.title));
                    itemTitle.setText(item.getSummary());
                    isSectionEmpty = false;
                }
                if (StringUtils.isBlank(item.getDetails(getActivity()))) {
                    listItem.findViewById(R.id.content).setVisibility(View.GONE);
                } else {
                    TextView itemContent = ((TextView) listItem.findViewById(R.id.content));
                    itemContent.setText(item.getDetails(getActivity()));
                    isSectionEmpty = false;
                }
                // Only the signed-in user's list items are clickable. Everything else, including
                // the single-section item even for the signed-in user, hides the edit icon.
                if (isSelf && !isSingleSection) {
                    // Captures the loop index in a final local so the anonymous listener can
                    // report the position.
                    final int itemIndex = i;
                    listItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemEditListener.onItemEdit(itemIndex);
                        }
                    });
                } else {
                    listItem.findViewById(R.id.edit).setVisibility(View.GONE);
                }
                section.addView(listItem);
            }
        emptyHint.setVisibility(isSectionEmpty ? View.VISIBLE : View.GONE);
        sectionContainer.addView(section);
    }

    /**
     * One code is shared by all detail editors, so onActivityResult cannot tell which editor
     * returned and decides by the extras instead.
     */
    static final int ACTIVITY_REQUEST_CODE = 12345;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes and any non-OK result, such as a cancel, leave the
        // screen untouched.
        if (requestCode != ACTIVITY_REQUEST_CODE) return;
        if (resultCode != Activity.RESULT_OK) return;
        // A returned objective is written into resume and the sections are redrawn without a
        // network call. Any other successful edit triggers a full reload.
        if (intent != null && intent.hasExtra("result_objective")) {
            //update resumeData
            resume.objective = intent.getParcelableExtra("result_objective");
            //update ui
            sectionContainer.removeAllViews();
            addSections();
        } else {
            loadResume();
        }
    }

    //通过网络重新更新个人信息
    private void loadResume() {
        {
            // An indeterminate spinner stays up until either callback dismisses it.
            loadingDialog = new MaterialDialog.Builder(getActivity()).progress(true, 0).show();
            String target_id = userInfo.userId;
            // A user without an id falls back to the signed-in user's id, so the request loads the
            // viewer's own resume.
            if (target_id == null) {
                CurrentUser.getInstance();
                target_id = CurrentUser.getUserId();
            }
            CurrentUser.getInstance();
            String user_id = CurrentUser.getUserId();
            final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            // user_id names the viewer and target_id names the profile owner, and the two are the
            // same when viewing one's own resume.
            params.put("user_id", user_id);
            params.put("target_id", target_id);
            ApiClient.request("http://api.resume-app.example/v3/user/detail", params, new com.loopj.android.http.JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                    // The dialog is dismissed before the visibility check, so it never outlives a
                    // response that is then discarded.
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // When the fragment is not visible, the response is dropped and resume keeps
                    // its previous value.
                    if (!isVisible()) return;
                    new StringBuilder("result").append(result);
                    // The parsed data replaces resume as a whole. The container is then cleared
                    // and refilled, keeping one copy of each section.
                    resume = ResumeData.parse(result);
                    sectionContainer.removeAllViews();
                    addSections();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
                    // On failure only the dialog is closed. Any sections already on screen stay,
                    // and on a first load nothing is shown.
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Turns the JSON error body into text and forwards it, so both failure
                    // variants share the same dismissal.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. Late network callbacks check isVisible before touching
        // sectionContainer.
        ButterKnife.unbind(this);
    }

    /**
     * Receives the zero-based position of the clicked entry within its section's list.
     */
    public interface OnItemEditListener {
        void onItemEdit(int pos);
    }
}
