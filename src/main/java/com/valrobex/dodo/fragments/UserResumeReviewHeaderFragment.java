/*
 * Header fragment for a resume preview that shows a user's name, school, major and avatar.
 * newInstance stores the UserBasicInfo in the arguments under "param_user_info", and onCreateView
 * reads it back to fill the inflated layout. ButterKnife binds portrait on creation and unbinds it
 * in onDestroyView.
 */
package com.valrobex.dodo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.UserBasicInfo;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserResumeReviewHeaderFragment extends Fragment{
    @Bind(R.id.pre_portrait)
    CircleImageView portrait ;

    private UserBasicInfo userInfo ;
    public static UserResumeReviewHeaderFragment newInstance(UserBasicInfo info)
    {
        UserResumeReviewHeaderFragment fragment = new UserResumeReviewHeaderFragment() ;
        Bundle args = new Bundle() ;
        // The key must match the one read in onCreateView; a fragment made without newInstance has
        // no arguments and fails there.
        args.putParcelable("param_user_info", info) ;
        fragment.setArguments(args) ;
        return fragment ;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_resume_preview_header,container,false) ;
        // Binding must come after inflation and before portrait is used below.
        ButterKnife.bind(this,v) ;
        userInfo = getArguments().getParcelable("param_user_info") ;
        ((TextView)v.findViewById(R.id.pre_name)).setText(userInfo.userName);
        ((TextView)v.findViewById(R.id.pre_school)).setText(userInfo.school);
        ((TextView)v.findViewById(R.id.pre_major)).setText(userInfo.major);
        // Picasso loads the thumbnail avatar into portrait asynchronously; the null argument means
        // no callback is run on success or failure.
        com.squareup.picasso.Picasso.with(getActivity()).load(userInfo.getThumbnailAvatar()).into(portrait,null);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears portrait before the parent tears down the view, so no view is kept
        // after destruction.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
