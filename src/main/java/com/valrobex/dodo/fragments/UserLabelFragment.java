/*
 * Shows one user's card: avatar, name, age with a gender icon, and caption, all taken from a
 * UserLabelModel. newInstance stores the model in the fragment arguments under "param_model".
 * onCreateView reads it back, inflates the layout, binds the fields through ButterKnife and fills
 * them. Tapping the info container opens UserCenterActivity for that user's id.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.model.UserLabelModel;
import com.valrobex.dodo.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserLabelFragment extends Fragment {

    @Bind(R.id.name)
    TextView nameTextView;
    @Bind(R.id.avatar)
    CircleImageView avatarImageView;
    @Bind(R.id.sex_and_age)
    TextView sexAndAgeTextView;
    @Bind(R.id.description)
    TextView descriptionTextView;
    @Bind(R.id.user_info_container)
    RelativeLayout userInfoContainer;
    UserLabelModel model;

    public static UserLabelFragment newInstance(UserLabelModel model) {
        Bundle bundle = new Bundle();
        UserLabelFragment fragment = new UserLabelFragment();
        bundle.putParcelable("param_model", model);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the arguments set by newInstance. Without them getArguments() returns null and
        // this line throws.
        model = getArguments().getParcelable("param_model");
        View view = inflater.inflate(R.layout.single_user_label, container,false);
        // Must run before any bound field is used below, since the fields are null until then.
        ButterKnife.bind(this, view);
        if(model != null) {
            if (!StringUtils.isNullOrEmpty(model.avatarUrl)) {
                com.squareup.picasso.Picasso.with(getActivity()).load(model.avatarUrl).into(avatarImageView, null);
            }
            userInfoContainer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserCenterActivity.class);
                    intent.putExtra("param_user_id",model.userId);
                    startActivity(intent);
                }
            });
            nameTextView.setText(model.userName);
            sexAndAgeTextView.setText(String.valueOf(model.age));
            // Only Male and Female get an icon; any other value leaves the age text without a
            // drawable.
            switch (model.gender) {
                case Male:
                    sexAndAgeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male, 0, 0, 0);
                    break;
                case Female:
                    sexAndAgeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female, 0, 0, 0);
                    break;

            }
            descriptionTextView.setText(model.caption);
        }else{
            // Replaces the host activity's whole layout, not just this fragment. The inflated view
            // is still returned, unfilled.
            getActivity().setContentView(R.layout.server_error);
        }
        return view;
    }
}
