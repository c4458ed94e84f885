/*
 * Displays the user's invitation code and lets them share it. The factory stores the code in the
 * arguments, and onCreate copies it into a field. onCreateView inflates and binds the layout, then
 * onViewCreated fills in the text and wires the invite button to the share helper. onDestroyView
 * drops the bindings.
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
import com.valrobex.dodo.util.ShareHelper;
import com.rey.material.widget.Button;

public class MyInvitationCodeFragment extends Fragment {
    private String invitationCode;
    @Bind(R.id.invitation_code)
    TextView invitationCodeTextView;
    @Bind(R.id.invite_friends)
    Button inviteFriends;

    public static MyInvitationCodeFragment newInstance(
            String invitationCode
    ) {
        MyInvitationCodeFragment fragment = new MyInvitationCodeFragment();
        Bundle args = new Bundle();
        args.putString("arg_param_invitation_code", invitationCode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the code stays null, and onViewCreated then leaves the text and button
        // untouched.
        if (getArguments() != null) {
            invitationCode = getArguments().getString("arg_param_invitation_code");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_invitation_code, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a null code the button gets no listener here, and the text keeps whatever the
        // layout sets.
        if (invitationCode != null) {
            invitationCodeTextView.setText(invitationCode);
            inviteFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the field at tap time, passing the hosting activity and
                    // the stored code.
                    ShareHelper.shareInvitation(getActivity(), invitationCode);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls both view fields after the view is destroyed; the code field survives for the next
        // view.
        ButterKnife.unbind(this);
    }
}
