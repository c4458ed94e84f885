/*
 * Shows one job position passed in as a parcelled model and lets the viewer act on it.
 * onCreateView binds the views, fills them from the model and wires the buttons. The favorite,
 * apply and status actions each post to the API and guard themselves with a busy flag, so a second
 * tap during a request sends nothing. The matching update*Button methods redraw a button from
 * those flags and the model, and are called both when a request starts and when it ends. Applying
 * may detour through the question-answering screen, whose result comes back through
 * onActivityResult before submitApplication sends the answers; when the current user published the
 * position, the bottom bar switches to edit and activate/outdate controls.
 */
package com.valrobex.dodo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.activities.SendRequestActivity;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.activities.position.AnswerQuestionActivity;
import com.valrobex.dodo.activities.position.EditJobActivity;
import com.valrobex.dodo.activities.MapActivity;
import com.valrobex.dodo.activities.user.UserCenterResumeActivity;
import com.valrobex.dodo.activities.user.ResumePreviewActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.ActiveStatus;
import com.valrobex.dodo.model.PositionDetailModel;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.model.UserLabelModel;
import com.valrobex.dodo.model.enumtype.PositionQuestionModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.ConversationHelper;
import com.valrobex.dodo.util.LogoHelper;
import com.valrobex.dodo.util.PositionShareClickListener;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.widgets.ObservableScrollView;
import com.valrobex.dodo.views.widgets.TagListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class PositionDetailFragment extends Fragment {
    public static String POSITION_ID_KEY = "position_id";
    /**
     * Busy flag for the apply request: set by submitApplication before posting and cleared in its
     * handlers, it makes repeated calls no-ops and makes updatePostPositionButton show the
     * processing text.
     */
    boolean isApplying = false;

    /**
     * True when the position is not active; seeded from model.status in onCreateView, flipped only
     * after the status update succeeds, and read both to pick the status to send and to label the
     * owner's status button.
     */
    boolean isOutdated = false;
    /**
     * Busy flag for the status update request, checked by the owner's button and by
     * updatePositionStatus so only one request runs at a time.
     */
    boolean isUpdatingStatus = false;
    /**
     * Whether the viewer has this position saved; seeded from model.favorite and flipped only when
     * the server answers status 0.
     */
    boolean isFavorite = false;
    /**
     * Busy flag for the favorite request; while set, updateFavoriteButton disables the button.
     */
    boolean isFavoriteRequesting = false;
    /**
     * Read from the fragment arguments in onCreateView; every handler and button-updating method
     * below reads or mutates this same instance.
     */
    PositionDetailModel model;

    @Bind(R.id.position_title)
    TextView positionTitle;
    @Bind(R.id.favorite)
    Button favoriteButton;
    @Bind(R.id.company_name)
    TextView companyName;
    @Bind(R.id.condition_degree)
    TextView conditionDegree;
    @Bind(R.id.position_category)
    TextView positionCategory;
    @Bind(R.id.position_employee_number)
    TextView employeeNumber;
    @Bind(R.id.position_work_type)
    TextView workType;
    @Bind(R.id.company_city)
    TextView positionLocation;
    @Bind(R.id.position_name_info)
    TextView positionNameInfo;
    @Bind(R.id.position_address)
    TextView positionAddress;
    @Bind(R.id.description_text)
    TextView description;
    @Bind(R.id.job_detail_tag_layout)
    LinearLayout tagLayout;
    @Bind(R.id.position_salary)
    TextView positionSalary;
    @Bind(R.id.post_position)
    Button postPosition;
    @Bind(R.id.position_company_logo)
    CircleImageView positionCompanyLogo;
    @Bind(R.id.company_info_layout_container)
    RelativeLayout companyInfoLayoutContainer;
    @Bind(R.id.company_info_container)
    FrameLayout companyInfoContainer;
    @Bind(R.id.company_employee_info)
    TextView companyEmployeeCount;
    @Bind(R.id.position_work_time)
    TextView workTime;
    @Bind(R.id.position_detail_header_bg)
    ImageView headerBackground;
    @Bind(R.id.condition_skill_tags_container)
    LinearLayout skillLayout;
    @Bind(R.id.action_bar_background)
    ImageView actionBarBackground;
    @Bind(R.id.position_detail_scroll_view)
    ObservableScrollView positionDetailScrollView;
    @Bind(R.id.view_in_map)
    Button viewInMap;
    @Bind(R.id.position_publisher_container)
    RelativeLayout publisherContainer;
    @Bind(R.id.position_publisher_layout_container)
    RelativeLayout publisherLayoutContainer;
    @Bind(R.id.edit_position_content)
    Button editPositionDetail;
    @Bind(R.id.set_position_outdated)
    Button setPositionOutdated;
    @Bind(R.id.bottom_action_linear_my_published_layout)
    LinearLayout myPublishedLayout;
    @Bind(R.id.bottom_action_linear_layout)
    LinearLayout defaultBottomLayout;
    private View rootView;

    /**
     * Built only when the model has features or skills; otherwise these stay null and the matching
     * section is hidden.
     */
    TagListView tagView, keywordView;

    public PositionDetailFragment() {
    }

    /**
     * Stores the model under the same key onCreateView reads back, so the model survives fragment
     * re-creation through the arguments bundle.
     */
    public static PositionDetailFragment newInstance(PositionDetailModel positionDetailModel) {
        PositionDetailFragment fragment = new PositionDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_position_detail_model", positionDetailModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The neutral button only dismisses; the positive one opens the login screen in the given
     * context.
     */
    private void showLoginDialog(final Context context) {
        new MaterialDialog.Builder(context).title(R.string.title_need_login).neutralText(R.string.casual_look_again)
                .positiveText(R.string.register_and_login).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }).show();
    }

    // Confirms the application; with questions, the positive button leads to answering them first
    private void showApplyDialog(boolean needEditResume, final ArrayList<PositionQuestionModel> questions) {
        // The negative button just closes the dialog; everything else depends on whether the
        // resume still needs editing, and the apply button always passes false.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.job_detail_post_job).negativeText(R.string.cancel);
        // In this branch the positive button only opens resume editing, so nothing is submitted
        // until the user taps apply again.
        if (needEditResume) {
            builder.content(R.string.job_detail_need_edit_resume_hint).positiveText(R.string.confirm)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            startActivity(new Intent(getActivity(), UserCenterResumeActivity.class));
                        }
                    });
        } else {
            // With questions, the positive button is labelled as answering them; with an empty
            // list it applies directly.
            builder.content(R.string.job_detail_no_need_edit_resume_hint)
                    .positiveText(questions.size() != 0 ? R.string.job_detail_answer_question : R.string.job_detail_post_job)
                    .neutralText(R.string.job_detail_preview_resume)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            if (questions.size() != 0) {
                                Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
                                intent.putExtra(AnswerQuestionActivity.QUESTION_LIST, questions);
                                // Request code 102 is the one onActivityResult handles to copy the
                                // answers into the model and then submit.
                                startActivityForResult(intent, 102);
                            } else {
                                submitApplication();
                            }
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {
                            // Opens the preview of the signed-in user's own resume, so they can
                            // check what the company will receive before applying.
                            startActivity(new Intent(getActivity(), ResumePreviewActivity.class).putExtra("user_id", CurrentUser.getUserId()));
                        }
                    });
        }
        builder.show();
    }

    /**
     * Ignores taps while a favorite request is running; the button is also redrawn as disabled
     * right away so the flag is visible to the user.
     */
    private void toggleFavorite() {
        if (!isFavoriteRequesting) {
            isFavoriteRequesting = true;
            updateFavoriteButton();
            Map<String, String> params = new HashMap<>();
            params.put("position_id", model.id);
            params.put("position_type", String.valueOf(model.positionType.id));
            params.put("user_id", CurrentUser.getInstance().getUser().getUserId());
            // The sent value is the opposite of the current state: a saved position sends "0" to
            // remove it, an unsaved one sends "1" to add it.
            params.put("favorite", isFavorite ? "0" : "1");
            ApiClient.post("http://api.jobs.example/v2/position/favorite", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] headers, JSONObject jsonObject) {
                    try {
                        int status = jsonObject.getInt("status");
                        if (status == 0) {
                            // The local state flips only on status 0; any other status leaves it
                            // unchanged but still ends the busy state below.
                            isFavorite = !isFavorite;
                        }
                        isFavoriteRequesting = false;
                        updateFavoriteButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    isFavoriteRequesting = false;
                    updateFavoriteButton();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The JSON-error overload forwards to the string overload so both failure
                    // paths clear the flag and redraw the button the same way.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }
    }

    /**
     * Sends the opposite of the current state: an outdated position asks to become active, an
     * active one asks to become inactive.
     */
    private void updatePositionStatus() {
        if (!isUpdatingStatus) {
            isUpdatingStatus = true;
            String newStatus = isOutdated ? getString(R.string.position_active_value)
                    : getString(R.string.position_inactive_value);
            // Redrawn after the flag is set so the owner sees the processing text while the
            // request runs.
            updateOutdatedButton();
            UserLabelModel providerLabel = model.providerLabel;
            RequestParams params = new RequestParams();
            params.put("position_id", model.id);
            // The provider id is only sent when the model carries a publisher label.
            if (providerLabel != null) {
                params.put("provider_id", providerLabel.userId);
            }
            params.put("newStatus", newStatus);
            ApiClient.post("http://api.jobs.example/v2/position/update_status", params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int code, Header[] headers, JSONObject jsonObject) {
                            // The busy flag is cleared before parsing, so even an unparsable
                            // response re-enables the button.
                            isUpdatingStatus = false;
                            updateOutdatedButton();
                            try {
                                int status = jsonObject.getInt("status");
                                if (status == 0) {
                                    // On success both the model status and isOutdated are flipped,
                                    // keeping the two in step with each other and with the server;
                                    // the button is then redrawn from the new state.
                                    if (model.status.equals(ActiveStatus.ACTIVE)) {
                                        model.status = ActiveStatus.INACTIVE;
                                    } else {
                                        model.status = ActiveStatus.ACTIVE;
                                    }
                                    isOutdated = !isOutdated;
                                    updateOutdatedButton();
                                } else {
                                    // A non-zero status leaves the state untouched and only tells
                                    // the user the change failed.
                                    new MaterialDialog.Builder(getActivity())
                                            .content(R.string.settings_job_failed)
                                            .positiveText(R.string.confirm)
                                            .show();
                                }
                            } catch (Exception ignore) {
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String errorResponse, Throwable throwable) {
                            isUpdatingStatus = false;
                            updateOutdatedButton();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Same forwarding as in toggleFavorite, so a JSON error body resets
                            // the busy state like any other failure.
                            onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a user who logs in from the login dialog's screen is treated
        // as logged in when they come back; click handlers read this field at tap time rather than
        // capturing it.
        isLoggedIn = AppPreferences.getInstance().getUserId() != null && AppPreferences.getInstance().getSavedCredentials()
                .isValid();
    }

    boolean isLoggedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bound before the model is checked, so the view fields are set even when the model is
        // missing.
        rootView = inflater.inflate(R.layout.activity_position_detail_viewpager_detail, container, false);
        ButterKnife.bind(this, rootView);
        model = getArguments().getParcelable("param_position_detail_model");
        // Without a model the whole activity's content is replaced by the error layout; the
        // inflated root is still returned.
        if (model == null) {
            getActivity().setContentView(R.layout.server_error);
        } else {
            // Favoriting requires login; otherwise the login dialog is shown instead of sending a
            // request.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoggedIn) {
                        showLoginDialog(getActivity());
                    } else {
                        toggleFavorite();
                    }
                }
            });
            if (model.salary != null) {
                positionSalary.setText(model.salary.formatSalary(DoDoApplication.getAppContext()));
            } else {
                positionSalary.setVisibility(View.GONE);
            }
            // Picks a random drawable name from the string array and resolves it to a resource id
            // in the app package, so the header background can differ each time the view is
            // created.
            String[] backgroundResArray = getActivity().getResources().getStringArray(R.array.position_detail_background);
            Random random = new Random();
            int resId = getResources().getIdentifier(backgroundResArray[random.nextInt(backgroundResArray.length)], "drawable",
                    DoDoApplication.getAppContext().getPackageName());
            Picasso.with(getActivity()).load(resId).into(headerBackground, null);
            positionNameInfo.setText(model.companyName);
            positionAddress.setText(model.address);
            // Shown here and hidden again further down when the coordinates fail the sign check,
            // so the final visibility depends on that later test.
            viewInMap.setVisibility(View.VISIBLE);
            viewInMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    intent.putExtra(MapActivity.ParamLocationLng, model.longitude);
                    intent.putExtra(MapActivity.ParamLocationLat, model.latitude);
                    // Display type 1 is passed unchanged to the map screen, together with the
                    // position's coordinates.
                    intent.putExtra(MapActivity.ParamDisplayType, 1);
                    startActivity(intent);
                }
            });
            // The favorite state comes from the model before the first redraw of the button.
            isFavorite = model.favorite;
            updateFavoriteButton();
            rootView.findViewById(R.id.share_position).setOnClickListener(new PositionShareClickListener(model, getActivity()));
            if (!StringUtils.isNullOrEmpty(model.companyLogo)) {
                LogoHelper.loadAvatar(getActivity(), positionCompanyLogo, model.companyLogo, "", model.companyName);
            }
            // With a company id, the logo and the company block both open the company page;
            // without one, the whole company section is hidden.
            if (!StringUtils.isNullOrEmpty(model.companyId)) {
                positionCompanyLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
                        intent.putExtra("companyId", model.companyId);
                        startActivity(intent);
                    }
                });
                companyInfoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
                        intent.putExtra("companyId", model.companyId);
                        startActivity(intent);
                    }
                });
                companyEmployeeCount.setText(model.companyName);
                companyEmployeeCount.setOnClickListener(new RecommendPeopleClickListener(this));
            } else {
                companyInfoLayoutContainer.setVisibility(View.GONE);
            }
            positionTitle.setText(model.title);
            companyName.setText(model.companyName);
            conditionDegree.setText(model.education.name);
            positionCategory.setText(model.category.categoryName);
            // When a capacity is set the text shows applied over capacity, for example 3 applied
            // of 10 places reads "3 / 10"; an empty capacity shows a fixed literal instead.
            employeeNumber.setText(!StringUtils.isNullOrEmpty(model.capacity) ? (model.appliedNumber + " / " + model.capacity) : "不限");
            workType.setText(model.positionType.name);
            positionLocation.setText(model.city.name);
            // The description is rendered as HTML, so markup from the server appears formatted
            // rather than as raw tags.
            description.setText(Html.fromHtml(model.description));
            // Each feature string becomes a tag shown in the tag layout; with no features the
            // section container is hidden if the layout has one.
            if (model.features.size() > 0) {
                ArrayList<Tag> featureTagList = new ArrayList<>();
                for (String feature : model.features) {
                    featureTagList.add(new Tag(feature));
                }
                tagView = new TagListView(getActivity(), featureTagList);
                tagView.show(tagLayout, null);
            } else {
                View featureLayout = rootView.findViewById(R.id.feature_layout_container);
                if (featureLayout != null) {
                    featureLayout.setVisibility(View.GONE);
                }
            }
            // Skills follow the same rule as features: shown as tags when present, otherwise their
            // container is hidden.
            if (model.skills.size() > 0) {
                ArrayList<Tag> keywordList = new ArrayList<>();
                for (String skill : model.skills) {
                    keywordList.add(new Tag(skill));
                }
                keywordView = new TagListView(getActivity(), keywordList);
                keywordView.show(skillLayout, null);
            } else {
                View skillLayout = rootView.findViewById(R.id.keyword_layout_container);
                if (skillLayout != null) {
                    skillLayout.setVisibility(View.GONE);
                }
            }
            // isOutdated is set before the owner controls are built, because updateOutdatedButton
            // and updatePositionStatus read it.
            if (!model.status.equals(ActiveStatus.ACTIVE)) {
                isOutdated = true;
            }
            // Applying requires login; the dialog always gets the model's question list, which
            // decides whether answering comes first.
            postPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoggedIn) {
                        showLoginDialog(getActivity());
                    } else {
                        showApplyDialog(false, model.questions);
                    }
                }
            });
            // Drawn once the status is known, so an inactive or already applied position starts
            // with a disabled button.
            updatePostPositionButton();
            View companyPositionBlock = rootView.findViewById(R.id.company_position_block);
            // Related positions are shown only for a non-empty list; a null or empty list hides
            // the block.
            if (model.positionList != null && model.positionList.size() > 0) {
                CompanyDetailFragment.showPositions(getActivity(), companyPositionBlock, model.positionList, getString(R.string
                        .relative_position));
            } else {
                companyPositionBlock.setVisibility(View.GONE);
            }
            // The work time line stays hidden unless a start date is set; the end date is
            // formatted alongside it as given.
            if (!StringUtils.isNullOrEmpty(model.startDate)) {
                workTime.setText(String.format(getString(R.string.position_work_time), model.startDate, model.endDate));
                workTime.setVisibility(View.VISIBLE);
            }
            final UserLabelModel providerLabel = model.providerLabel;
            final Button chatButton = (Button) rootView.findViewById(R.id.ask_for_recommend);
            // With a known publisher the button starts a private chat with that user; otherwise it
            // opens the request screen for this position id. Both paths require login.
            if (providerLabel != null) {
                rootView.findViewById(R.id.ask_for_recommend_layout).setVisibility(View.VISIBLE);
                chatButton.setText(getString(R.string.chat_now));
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isLoggedIn) {
                            showLoginDialog(getActivity());
                        } else {
                            ConversationHelper.startConversation(getActivity(), Conversation.ConversationType.PRIVATE, providerLabel.userId, providerLabel.userName);
                        }
                    }
                });
            } else {
                chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isLoggedIn) {
                            showLoginDialog(getActivity());
                        } else {
                            Intent intent = new Intent(getActivity(), SendRequestActivity.class);
                            intent.putExtra(SendRequestActivity.REQUEST_ID, model.id);
                            startActivity(intent);
                        }
                    }
                });
            }
            // A negative longitude or latitude is treated as having no usable location, so the map
            // button is hidden.
            if (model.longitude < 0 || model.latitude < 0) {
                viewInMap.setVisibility(View.GONE);
            }
            if (model.providerLabel != null) {
                // The publisher card is added only if the container is still empty, so re-creating
                // the view does not stack a second child fragment.
                if (getChildFragmentManager().findFragmentById(R.id.position_publisher_container) == null) {
                    UserLabelFragment userLabelFragment = UserLabelFragment.newInstance(model.providerLabel);
                    getChildFragmentManager().beginTransaction().add(R.id.position_publisher_container, userLabelFragment).commit();
                }
            } else {
                publisherLayoutContainer.setVisibility(View.GONE);
            }
            if (providerLabel != null) {
                // When the signed-in user is the publisher, the apply bar is replaced by the
                // owner's edit and status controls.
                if (providerLabel.userId.equals(CurrentUser.getInstance().getUserId())) {
                    defaultBottomLayout.setVisibility(View.GONE);
                    myPublishedLayout.setVisibility(View.VISIBLE);
                    // This text is overwritten by updateOutdatedButton a few steps later, which
                    // labels the button from isOutdated instead.
                    if (model.status.equals(ActiveStatus.ACTIVE)) {
                        setPositionOutdated.setText(R.string.job_detail_set_job_outdated);
                    } else {
                        setPositionOutdated.setText(R.string.job_detail_set_job_active);
                    }
                    setPositionOutdated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps during a running status request are ignored; otherwise a
                            // confirmation dialog worded for the current status must be accepted
                            // before the request is sent.
                            if (!isUpdatingStatus) {
                                String position;
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                                if (model.status.equals(ActiveStatus.ACTIVE)) {
                                    position = getString(R.string.confirm_set_position_outdated);
                                    builder.title(R.string.job_detail_set_job_outdated_title);
                                } else {
                                    position = getString(R.string.confirm_set_position_active);
                                    builder.title(R.string.job_detail_set_job_active_title);
                                }
                                builder.content(position).positiveText(R.string.confirm).negativeText(R.string.cancel).callback(new
                                                MaterialDialog.ButtonCallback() {
                                                    @Override
                                                    public void onPositive(MaterialDialog dialog) {
                                                        updatePositionStatus();
                                                    }
                                                }
                                        )
                                        .show();
                            }
                        }
                    });
                    updateOutdatedButton();
                    editPositionDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The edit screen receives each editable field as its own extra and
                            // also the whole model under the arguments key.
                            Intent intent = new Intent(getActivity(), EditJobActivity.class);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_ID, model.id);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_TITLE, model.title);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_CATEGORY, model.category.categoryName);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_WORKTIME_TYPE, model.positionType.name);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_WORKTIME_TYPE_ID, model.positionType.id);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_DESCRIPTION, model.description);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_LOCATION_NAME, model.address);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_LOCATION_CITY_NAME, model.city.name);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_LONGITUDE, model.longitude);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_LATITUDE, model.latitude);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_FROM_DATE, model.startDate);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_TO_DATE, model.endDate);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_SKILLS, model.skills);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_FEATURES, model.features);
                            intent.putExtra(EditJobActivity.EDITING_POSITION_CAPACITY, model.capacity);
                            intent.putExtra("param_position_detail_model", model);
                            startActivity(intent);
                        }
                    });
                }
            }
            // Fades the action bar background in as the page scrolls over the first quarter of the
            // screen height. With a screen 1920 pixels tall the threshold is 480, so a scroll of
            // 240 gives alpha 0.5 and anything past 480 gives full opacity.
            positionDetailScrollView.setOnScrollChangeListener(new ObservableScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(final int currentScrollY) {
                    // Scroll callbacks may arrive after the fragment is detached; the null check
                    // skips them then, and the update is posted to the UI thread before touching
                    // views.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int height = displayMetrics.heightPixels;
                                if (currentScrollY > height / 4) {
                                    actionBarBackground.setAlpha(1.0f);
                                } else {
                                    actionBarBackground.setAlpha((float) currentScrollY / (height / 4));
                                }
                            }
                        });
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * While applying, only the text and colour change; otherwise the look is chosen by status in
     * this order: inactive first, then already applied, then open for applying.
     */
    private void updatePostPositionButton() {
        if (isApplying) {
            postPosition.setText(R.string.in_processing);
            postPosition.setTextColor(Color.BLACK);
        } else {
            if (!model.status.equals(ActiveStatus.ACTIVE)) {
                postPosition.setBackgroundResource(R.drawable.bg_bt_gray);
                postPosition.setTextColor(Color.BLACK);
                postPosition.setText(R.string.job_detail_already_set_job_outdated);
                postPosition.setEnabled(false);
            } else if (model.appliedStatus == 2) {
                postPosition.setBackgroundResource(R.drawable.bg_bt_gray);
                postPosition.setText(R.string.job_detail_already_post_job);
                postPosition.setEnabled(false);
            } else {
                postPosition.setBackgroundResource(R.drawable.bg_bt_yellow);
                postPosition.setTextColor(Color.WHITE);
                postPosition.setText(R.string.job_detail_post_job);
                postPosition.setEnabled(true);
            }
            // The icon is drawn to the left of the text and shifted right by 30dp; if that
            // converts to 60 pixels and the icon is 48 wide, its bounds run from 60 to 108.
            Drawable mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.post_resume);
            mDrawable.setBounds(LogoHelper.dpToPx(getContext(), 30.0F), 0, LogoHelper.dpToPx(getContext(), 30.0F) + mDrawable
                    .getMinimumWidth(), mDrawable.getMinimumHeight());
            postPosition.setCompoundDrawables(mDrawable, null, null, null);
        }
    }

    /**
     * Chooses the owner's status button look from the busy flag first, then from isOutdated: an
     * outdated position offers reactivation, an active one offers to mark it outdated.
     */
    final void updateOutdatedButton() {
        if (isUpdatingStatus) {
            setPositionOutdated.setTextColor(Color.BLACK);
            setPositionOutdated.setText(R.string.in_processing);
        } else if (isOutdated) {
            setPositionOutdated.setBackgroundResource(R.drawable.bg_bt_gray);
            setPositionOutdated.setTextColor(Color.BLACK);
            setPositionOutdated.setText(R.string.job_detail_set_job_active);
        } else {
            setPositionOutdated.setBackgroundResource(R.drawable.bg_bt_primary_blue);
            setPositionOutdated.setTextColor(Color.WHITE);
            setPositionOutdated.setText(R.string.job_detail_set_job_outdated);
        }
    }

    /**
     * While a favorite request runs the button is disabled with processing text; afterwards it is
     * re-enabled and labelled to remove or add the favorite.
     */
    final void updateFavoriteButton() {
        if (isFavoriteRequesting) {
            favoriteButton.setText(R.string.in_processing);
            favoriteButton.setEnabled(false);
        } else {
            favoriteButton.setEnabled(true);
            if (isFavorite) {
                favoriteButton.setBackgroundResource(R.drawable.bg_bt_gray);
                favoriteButton.setText(R.string.cancel_favorite);
            } else {
                favoriteButton.setBackgroundResource(R.drawable.bg_bt_primary_blue);
                // This label is a fixed literal rather than a string resource, unlike the other
                // labels here.
                favoriteButton.setText("收藏职位");
            }
            Drawable favorite = ContextCompat.getDrawable(getContext(), R.drawable.favorite_position);
            // Same left-icon placement as the apply button, but shifted right by 20dp.
            favorite.setBounds(LogoHelper.dpToPx(getContext(), 20.0F), 0, LogoHelper.dpToPx(getContext(), 20.0F) + favorite
                    .getMinimumWidth(), favorite.getMinimumHeight());
            favoriteButton.setCompoundDrawables(favorite, null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, so the application is not submitted unless the
        // question screen returns OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102://回答问题
                    ArrayList<String> answerList = intent.getStringArrayListExtra(AnswerQuestionActivity.ANSWER_LIST);
                    PositionDetailModel detailModel = model;
                    // Answers are copied by index only when their count equals the question count;
                    // if not, the application is still submitted with the answers the questions
                    // already hold.
                    if (answerList != null && answerList.size() == detailModel.questions.size()) {
                        for (int i = 0; i < detailModel.questions.size(); i++) {
                            detailModel.questions.get(i).answer = answerList.get(i);
                        }
                    }
                    submitApplication();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends one application; the busy flag is set and the button redrawn before posting, so
     * repeated taps or results send nothing extra.
     */
    final void submitApplication() {
        if (!isApplying) {
            isApplying = true;
            updatePostPositionButton();
            RequestParams params = new RequestParams();
            params.put("position_id", model.id);
            params.put("user_id", CurrentUser.getInstance().getUserId());
            params.put("position_type", model.positionType.id);
            // Each question adds one id and one answer under repeated keys, so ids and answers are
            // paired by their order in the list.
            for (PositionQuestionModel question : model.questions) {
                params.add("questions", String.valueOf(question.id));
                params.add("answers", question.answer);
            }
            ApiClient.post("http://api.jobs.example/v2/work/apply", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] headers, JSONObject jsonObject) {
                    try {
                        String content;
                        int status;
                        new StringBuilder().append("result:").append(jsonObject);
                        status = jsonObject.getInt("status");
                        // Status 0 marks the model as applied so the redraw below disables the
                        // button; status 1000 shows the server's own message, and any other status
                        // shows the generic failure text.
                        if (status == 0) {
                            model.appliedStatus = 2;
                            content = getString(R.string.resume_apply_success_hint);
                        } else if (status == 1000) {
                            content = jsonObject.getString("message");
                        } else {
                            content = getString(R.string.resume_apply_failed_hint);
                        }
                        new MaterialDialog.Builder(getActivity()).positiveText(R.string.confirm).content(content).show();
                        // The flag is cleared only after a parsed response; a response without a
                        // status goes to the catch and leaves the button in its processing state.
                        isApplying = false;
                        updatePostPositionButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // On a network or HTTP failure the busy state is cleared and the button
                    // redrawn, with no dialog shown.
                    isApplying = false;
                    updatePostPositionButton();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }
    }
}
