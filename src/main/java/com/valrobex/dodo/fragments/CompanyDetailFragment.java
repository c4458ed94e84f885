/*
 * Shows a company's detail page. onCreateView inflates the layout and fires two GET requests: one
 * for the company detail, sent only when a company id was given, and one for its open positions.
 * Their handlers fill companyModel, positions and the views under rootView once the responses
 * arrive. The static helpers showCompany, showPositionsLimit and updateFollowButton do the drawing
 * and are also called from those handlers. Follow state lives in two static flags shared with
 * FollowHandler, so all follow buttons read and write the same pair, and FollowHandler must clear
 * isRequesting before another follow request can start.
 */
package com.valrobex.dodo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.company.CompanyFriendActivity;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.position.PositionListActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.CompanyModel;
import com.valrobex.dodo.model.EducationModel;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.model.PositionTypeModel;
import com.valrobex.dodo.util.LogoHelper;
import com.valrobex.dodo.util.StringUtils;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CompanyDetailFragment extends Fragment {

    /**
     * Set by CompanyDetailHandler from the detail response; it stays null until then and is read
     * later by the website click listener.
     */
    CompanyModel companyModel;
    /**
     * Filled by PositionListHandler and read again by PositionsToggleListener each time the list
     * is expanded or collapsed.
     */
    ArrayList<PositionListItemModel> positions;
    /**
     * Kept so the response handlers can look up views after onCreateView has returned.
     */
    View rootView;
    String companyId = "";
    /**
     * Static, so its value is shared by all instances and by FollowHandler, which flips it when a
     * follow request comes back.
     */
    static boolean isFollowing = false;
    /**
     * True from the moment a follow request is posted until FollowHandler's success or failure
     * callback clears it; while it is true, follow clicks send nothing.
     */
    static boolean isRequesting = false;

    /**
     * Stores the id under the "companyId" argument key that onCreateView reads back.
     */
    public static CompanyDetailFragment newInstance(String companyId) {
        CompanyDetailFragment fragment = new CompanyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("companyId", companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds the logo, name, follow button and employee link inside containerView;
     * CompanyDetailHandler calls it once the detail response has been parsed.
     */
    public static void showCompany(final Context context, View containerView, final CompanyModel companyModel) {
        final CircleImageView logoView = (CircleImageView) containerView.findViewById(R.id.company_logo);
        String imageUrl = companyModel.logoUrl;
        // The generated avatar is shown at once and reused as Picasso's error image, so a failed
        // download still leaves a logo in place.
        Drawable defaultDrawable = LogoHelper.createAvatarDrawable(context, companyModel.companyId, companyModel.name);
        logoView.setImageDrawable(defaultDrawable);
        // A blank URL skips the download and keeps the generated avatar.
        if (!StringUtils.isBlank(imageUrl)) {

            com.squareup.picasso.Picasso.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.picture_holder)
                    .error(defaultDrawable)
                    .resizeDimen(R.dimen.position_item_picture_size, R.dimen.position_item_picture_size)
                    .centerInside()
                    .into(logoView, null);
        }
        TextView nameView = (TextView) containerView.findViewById(R.id.company_name);
        nameView.setText(companyModel.name);
        Button followButton = (Button) containerView.findViewById(R.id.follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.loggedIn) {
                    if (!isRequesting) {
                        // The current state comes from the button's tag, written by
                        // updateFollowButton; a missing tag does not equal TRUE, so it counts as
                        // not following and the action becomes a follow.
                        isFollowing = Boolean.TRUE.equals(followButton.getTag(R.id.follow));
                        // Setting the flag before updateFollowButton makes the button show the
                        // processing text and stay disabled until the response arrives.
                        isRequesting = true;
                        updateFollowButton(followButton);
                        Map<String, String> params = new HashMap<>();
                        params.put("company_id", companyModel.companyId);
                        params.put("user_id", CurrentUser.getInstance().getUserId());
                        // "0" is sent when the company is already followed, meaning unfollow, and
                        // "1" otherwise.
                        params.put("action", isFollowing ? "0" : "1");
                        ApiClient.post("http://api.jobs.example/v2/company/follow", params,
                                new FollowHandler(DoDoApplication.getAppContext(), followButton));
                    }
                } else {
                    MainActivity.showLoginRequired(context);
                }
            }
        });
        // Seeds the shared flag from the model, and updateFollowButton writes it into the button's
        // tag, which the click handler above reads on the next tap.
        isFollowing = companyModel.followed;
        updateFollowButton(followButton);

        ((TextView) containerView.findViewById(R.id.company_employee_at_this_company)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DoDoApplication.getAppContext(), CompanyFriendActivity.class);
                        // Needed because the activity is started from the application context
                        // rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("param_company_id", companyModel.companyId);
                        intent.putExtra("param_company_name", companyModel.name);
                        DoDoApplication.getAppContext().startActivity(intent);
                    }
                });
    }

    /**
     * Passes -1 as the limit, which shows at most three positions.
     */
    public static void showPositions(Context context, View containerView,
                                     final ArrayList<PositionListItemModel> positions, final String title) {
        showPositionsLimit(context, containerView, positions, title, -1);
    }

    /**
     * Fills the list in containerView with the first limit positions and wires the "more" link to
     * a full list screen that carries every position. limit must be -1 or no larger than
     * positions.size(); for example, with 5 positions and limit 3, items 0 to 2 are drawn and the
     * link text is formatted with 5.
     */
    public static void showPositionsLimit(final Context context, View containerView,
                                          final ArrayList<PositionListItemModel> positions, final String title, int limit) {


        TextView moreView = (TextView) containerView.findViewById(R.id.more);
        TextView titleView = (TextView) containerView.findViewById(R.id.prompt_title);
        titleView.setText(title);
        // The count in the link is the full list size, not the number of rows drawn.
        moreView.setText(String.format(context.getString(R.string.company_detial_company_position_more_placeholder), positions.size()));
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PositionListActivity.class);
                intent.putExtra("param_position_list_title", title);
                intent.putParcelableArrayListExtra("param_position_item_model_list", positions);
                context.startActivity(intent);
            }
        });
        LinearLayout linearLayout = (LinearLayout) containerView.findViewById(R.id.position_list);
        // Clearing first lets the same block be redrawn with a different limit, as
        // PositionsToggleListener does, without duplicating rows.
        linearLayout.removeAllViews();

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // -1 means: show at most three positions
        if (limit == -1) {
            // For example, 2 positions give a limit of 2, and 7 positions give 3.
            limit = Math.min(3, positions.size());
        }

        for (int i = 0; i < limit; i++) {
            final PositionListItemModel    positionListItemModel = positions.get(i);
            RelativeLayout item = (RelativeLayout) mInflater.inflate(R.layout.position_list_item, null);
            // Below Honeycomb the row keeps the background from its layout.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                //use the themed selectable foreground as item background
                int[] attrs = new int[]{R.attr.doDoSelectableItemForeground};
                // Resolves the theme attribute to a drawable resource id; the typed array is
                // recycled right after the read, as TypedArray requires.
                TypedArray typedArray = context.obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                item.setBackgroundDrawable(context.getResources().getDrawable(backgroundResource));
            }
            LogoHelper.loadAvatar(context, (CircleImageView) item.findViewById(R.id.position_company_logo),
                    positions.get(i).logo, positions.get(i).companyId, positions.get(i).companyName);
            ((TextView) item.findViewById(R.id.position_title)).setText(positionListItemModel.title);
            ((TextView) item.findViewById(R.id.company_name)).setText(positionListItemModel.companyName);
            ((TextView) item.findViewById(R.id.job_salary)).setText(
                    positionListItemModel.salary.formatSalary(context));
            ((TextView) item.findViewById(R.id.city)).setText(positionListItemModel.city.name);
            // Degree and type are optional; when one is absent, the degree view keeps its layout
            // text and the type view keeps its layout visibility.
            if (positionListItemModel.educationId != null) {
                ((TextView) item.findViewById(R.id.degree)).setText(
                        EducationModel.fromValue(positionListItemModel.educationId).name);
            }
            if (positionListItemModel.type != null) {
                TextView type = (TextView) item.findViewById(R.id.type);
                type.setVisibility(View.VISIBLE);
                type.setText(PositionTypeModel.fromValue(positionListItemModel.type).name);
            }
            // Each row gets the company label with a red border.
            TextView positionLabel = (TextView) item.findViewById(R.id.position_label);
            positionLabel.setVisibility(View.VISIBLE);
            positionLabel.setText(DoDoApplication.getAppContext().getString(R.string.position_company_label));
            positionLabel.setBackgroundResource(R.drawable.red_border);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PositionDetailActivity.class);
                    // Each listener captures its own row's model, so tapping a row opens the
                    // detail screen for that position.
                    intent.putExtra("param_position_list_model", positionListItemModel);
                    context.startActivity(intent);
                }
            });
            linearLayout.addView(item);
        }
    }

    /**
     * Renders the shared flags onto the button. While a request is pending, the button is disabled
     * and shows the processing text. Otherwise it is re-enabled and styled for the current state,
     * and its tag is set to isFollowing so the next click knows which action to send.
     */
    static void updateFollowButton(Button button) {
        if (isRequesting) {
            button.setText(R.string.in_processing);
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
            button.setTag(R.id.follow, isFollowing);
            if (isFollowing) {
                button.setBackgroundResource(R.drawable.bg_bt_grey_color);
                button.setText(R.string.company_detail_cancel_follow);
            } else {
                button.setBackgroundResource(R.drawable.bg_bt_raise_color_primary);
                button.setText(R.string.company_detail_follow);
            }

        }

    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_company_detail, container, false);

        // An empty id skips the detail request, but the position list below is still requested
        // with that same id.
        this.companyId = getArguments().getString("companyId");
        if (!this.companyId.equals("")) {
            Map<String, String> params = new HashMap<>();
            params.put("id", companyId);
            params.put("user_id", CurrentUser.getInstance().getUserId());
            ApiClient.get("http://api.jobs.example/v2/company/detail", params, new CompanyDetailHandler(this));
        }

        Map<String, String> params = new HashMap<>();
        params.put("company_id", companyId);
        ApiClient.get("http://api.jobs.example/v2/company/position/valid-list", params, new PositionListHandler(this));
        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult: ").append(requestCode).append(" \t ").append(resultCode);
        // Only request code 1613 is forwarded to the superclass; all other results stop here.
        if (requestCode == 1613) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
