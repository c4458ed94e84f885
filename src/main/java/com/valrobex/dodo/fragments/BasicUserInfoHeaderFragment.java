/*
 * Shows a user's profile header: avatar, name, age and gender badge, school, company, activity and
 * wealth line, and friend and visitor counts, with tap targets that open related screens. A
 * factory puts the user info and display mode in the argument bundle, and onCreate reads them
 * back. onCreateView inflates the layout, binds the views, applies the Resume-mode hiding and then
 * calls updateViews to fill everything in. What each control does depends on the relationship: the
 * viewer's own profile gets edit and wealth links, a stranger's count areas go to a
 * caller-supplied listener, and other relations open friend and visitor screens.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ImageViewerActivity;
import com.valrobex.dodo.activities.user.AddFriendActivity;
import com.valrobex.dodo.activities.user.MyWealthActivity;
import com.valrobex.dodo.activities.user.UserBasicInfoActivity;
import com.valrobex.dodo.activities.user.UserFriendActivity;
import com.valrobex.dodo.activities.user.VisitorActivity;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.model.enumtype.RelationType;
import com.valrobex.dodo.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BasicUserInfoHeaderFragment extends Fragment {


    /**
     * Resume hides the background image and the activity line in onCreateView; UserCenter leaves
     * the layout as inflated.
     */
    public enum HeaderMode {
        UserCenter,
        Resume
    }
    @Bind(R.id.user_center_header_bg)
    ImageView userCenterHeaderBg;
    @Bind(R.id.activity_and_wealth)
    TextView activityAndWealth;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.sex_and_age)
    TextView sexAndAge;
    @Bind(R.id.school_and_major)
    TextView schoolAndMajor;
    @Bind(R.id.company_and_job)
    TextView companyAndJob;
    @Bind(R.id.edit_user_info)
    ImageView editUserInfo;
    @Bind(R.id.friends)
    TextView friends;
    @Bind(R.id.recommended)
    TextView recommended;
    @Bind(R.id.visitors)
    TextView visitors;

    @Bind(R.id.friends_layout)
    LinearLayout friendsLayout;
    @Bind(R.id.recommend_layout)
    LinearLayout recommendLayout;
    @Bind(R.id.visitors_layout)
    LinearLayout visitorsLayout;
    @Bind(R.id.block_user_center_banner)
    LinearLayout banner;
    /**
     * Read from the arguments in onCreate; updateViews dereferences it with no null check, so the
     * bundle must carry a user.
     */
    public UserBasicInfo userInfo;
    /**
     * onCreateView calls equals on this value, so it must be non-null by then.
     */
    HeaderMode displayMode;
    /**
     * Mirrors whether headerClickListener is non-null; for anyone but the viewer it decides
     * whether the banner is shown.
     */
    boolean hasClickListener;
    /**
     * Kept only on the instance; it is attached to the friends, recommend and visitors areas when
     * the relationship is STRANGER.
     */
    View.OnClickListener headerClickListener;
    /**
     * Shared by both factories. The listener goes into instance fields, while the user info and
     * mode go into the bundle under the same keys that onCreate reads.
     */
    private static BasicUserInfoHeaderFragment create(
            UserBasicInfo userInfo,
            View.OnClickListener clickListener,
            HeaderMode displayMode) {
        BasicUserInfoHeaderFragment instance = new BasicUserInfoHeaderFragment();
        if (clickListener != null) {
            instance.headerClickListener = clickListener;
            instance.hasClickListener = true;
        } else {
            instance.headerClickListener = null;
            instance.hasClickListener = false;
        }
        Bundle args = new Bundle();
        args.putParcelable("param_user_info", userInfo);
        args.putSerializable("param_display_mode", displayMode);
        instance.setArguments(args);
        return instance;
    }
    /**
     * Passes no listener, so on non-self profiles the banner stays hidden and a stranger's count
     * areas get a null listener.
     */
    public static BasicUserInfoHeaderFragment newInstance(UserBasicInfo userInfo, HeaderMode displayMode){
        return create(userInfo, null, displayMode);
    }

    /**
     * Always uses UserCenter mode; only this overload passes a listener through.
     */
    public static BasicUserInfoHeaderFragment newInstance(UserBasicInfo userInfo, View.OnClickListener clickListener) {
        return create(userInfo, clickListener, HeaderMode.UserCenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes getArguments is non-null, which holds for factory-made instances because create
        // always sets a bundle.
        userInfo = getArguments().getParcelable("param_user_info");
        displayMode = (HeaderMode) getArguments().getSerializable("param_display_mode");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing the container with false gives the layout its params from the parent without
        // attaching it; the fragment manager adds it later.
        View contentView = inflater.inflate(R.layout.block_user_center_header,
                container,
                false);
        ButterKnife.bind(this, contentView);
        // INVISIBLE keeps the activity line's space in the layout, while GONE removes the
        // background entirely. updateViews never resets either view's visibility, so Resume mode
        // stays in effect.
        if(displayMode.equals(HeaderMode.Resume)){
            userCenterHeaderBg.setVisibility(View.GONE);
            activityAndWealth.setVisibility(View.INVISIBLE);
        }
        // Must come after bind, since updateViews writes to the bound fields.
        updateViews();
        return contentView;
    }

    /**
     * Fills every view from userInfo and wires the click handling. Rows it hides with GONE, such
     * as the edit icon, the company line and the recommend area, are not made visible again on a
     * later call. Only the banner's visibility is set in both branches.
     */
    public final void updateViews() {
        // The placeholder string receives activity and then wealth as its two format arguments.
        activityAndWealth.setText(String.format(getString(R.string.user_center_activity_and_wealth_placeholder),
                userInfo.activity, userInfo.wealth));
        // 如果是自己的资料
        if (userInfo.relationship == RelationType.SELF) {
            editUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), UserBasicInfoActivity.class));
                }
            });
            activityAndWealth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MyWealthActivity.class));
                }
            });
            banner.setVisibility(View.GONE);
        } else {
            editUserInfo.setVisibility(View.GONE);
            // For other users the banner shows only when the factory was given a click listener.
            banner.setVisibility(hasClickListener ? View.VISIBLE : View.GONE);
        }

        // The header shows the thumbnail, while a tap opens the full avatarUrl in the image viewer
        // as a one-item list.
        com.squareup.picasso.Picasso.with(getActivity()).load(userInfo.getThumbnailAvatar()).into(avatar, null);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(userInfo.avatarUrl);
                Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                intent.putStringArrayListExtra("image_urls", urls);
                startActivity(intent);
            }
        });
        username.setText(userInfo.userName);
        sexAndAge.setText(String.valueOf(userInfo.age));

        // Genders other than Male and Female keep the layout's default drawable and background, so
        // only the age number is shown.
        switch (userInfo.gender) {
            case Male:
                sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male_white, 0, 0, 0);
                sexAndAge.setBackgroundResource(R.drawable.blue_border);
                break;
            case Female:
                sexAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female_white, 0, 0, 0);
                sexAndAge.setBackgroundResource(R.drawable.pink_border);
                break;
            default:
                break;
        }
        // Joined with two spaces; unlike the company line, this row is never hidden.
        schoolAndMajor.setText(userInfo.school + "  " + userInfo.major);
        // A null or empty company hides the whole line, position included; otherwise both appear,
        // two spaces apart.
        if (!StringUtils.isNullOrEmpty(userInfo.company)) {
            companyAndJob.setText(userInfo.company + "  " + userInfo.position);
        } else {
            companyAndJob.setVisibility(View.GONE);
        }

        // Counts above 999 are capped for display: 1000 shows as 999+, while 999 shows as 999.
        if (userInfo.friendNum > 999) {
            friends.setText("999+");
        } else {
            friends.setText(String.valueOf(userInfo.friendNum));
        }
        if (userInfo.visitorNum > 999) {
            visitors.setText("999+");
        } else {
            visitors.setText(String.valueOf(userInfo.visitorNum));
        }

        // The recommend area appears only on the viewer's own profile.
        if (userInfo.relationship != RelationType.SELF) {
            recommendLayout.setVisibility(View.GONE);
        }
        // Strangers get the caller's listener on all three areas instead of navigation;
        // recommendLayout is already hidden for them at this point.
        if (userInfo.relationship == RelationType.STRANGER) {

            friendsLayout.setOnClickListener(headerClickListener);
            recommendLayout.setOnClickListener(headerClickListener);
            visitorsLayout.setOnClickListener(headerClickListener);
        } else {

            // Self and every other non-stranger relation open this user's friend list, passing id
            // and name.
            friendsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserFriendActivity.class);
                    intent.putExtra("param_user_id", userInfo.userId);
                    intent.putExtra("param_user_name", userInfo.userName);
                    startActivity(intent);
                }
            });

            // Reached only for SELF, since the area is hidden otherwise; opens the add-friend
            // screen with no extras.
            recommendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                    startActivity(intent);
                }
            });

            visitorsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes only the user id, not the name.
                    Intent intent = new Intent(getActivity(), VisitorActivity.class);
                    intent.putExtra("param_user_id", userInfo.userId);
                    startActivity(intent);
                }
            });

        }
    }
}
