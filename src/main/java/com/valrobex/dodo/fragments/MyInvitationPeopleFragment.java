/*
 * Shows who invited the current user, or lets the user submit an invitation code. newInstance
 * stores an optional inviter in the arguments, onCreate reads it back, and onCreateView inflates
 * and binds the views. onViewCreated then picks a mode. With an inviter, showInvitedState shows a
 * highlighted, clickable hint and locks the form. Without one, the apply button posts the code. On
 * success it saves the code in preferences and switches to the invited state once the
 * congratulation dialog is cancelled. onDestroyView unbinds the views, and onFailure checks for
 * that before touching them.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.HttpResponseHandler;
import com.valrobex.dodo.model.FriendModel;
import com.valrobex.dodo.util.AppPreferences;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.Button;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use {@link #newInstance} to create an instance of this fragment.
 */
public class MyInvitationPeopleFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the inviter and onCreate reads it.
     */
    private static final String ARGUMENT_PARAM_INVITER_MODEL = "arg_param_inviter_model";
    @Bind(R.id.input_invitation_code)
    MaterialEditText inputInvitationCode;
    @Bind(R.id.apply)
    Button apply;
    @Bind(R.id.invited_hint)
    TextView invitedHint;

    /**
     * Null until an inviter is passed in or returned by the server. showInvitedState reads its
     * name and id, so it must be set before that runs.
     */
    FriendModel inviter;

    public MyInvitationPeopleFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyInvitationPeopleFragment.
     */
    public static MyInvitationPeopleFragment newInstance(FriendModel inviter) {
        MyInvitationPeopleFragment fragment = new MyInvitationPeopleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_PARAM_INVITER_MODEL, inviter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            inviter = getArguments().getParcelable(ARGUMENT_PARAM_INVITER_MODEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_invitation_people, container, false);
        // Fills the @Bind fields, which stay usable until ButterKnife.unbind in onDestroyView sets
        // them back to null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (inviter != null) {
            showInvitedState();
        } else {
            // The button is disabled and relabelled before the request, so a second tap cannot
            // send a duplicate while one is pending. Every outcome except a success that returns
            // an inviter restores it.
            apply.setOnClickListener(v -> {
                apply.setText(R.string.in_processing);
                apply.setEnabled(false);
                String code = inputInvitationCode.getText().toString();
                HashMap<String, String> params = new HashMap<>();
                // The request carries the current user's id and the code text exactly as typed,
                // which is empty if the field is empty.
                params.put("id", CurrentUser.getInstance().getUserId());
                params.put("code", code);
                ApiClient.post("http://api.service.example/user/invite/code", params,
                        new HttpResponseHandler(new Callback<FriendModel>() {

                            @Override
                            public void onSuccess(FriendModel powerTalkUserModel) {
                                // A success whose model is null is treated like a rejected code.
                                inviter = powerTalkUserModel;
                                if (inviter != null) {
                                    // The invited state is shown only when this dialog is
                                    // cancelled, not right away.
                                    new MaterialDialog.Builder(getActivity()).content(String.format(getString(R.string.use_invitation_code_success_congratulation),
                                            inviter.name)).cancelListener(dialog -> showInvitedState()).show();
                                    // Saved so that showInvitedState can later show the code that
                                    // was used as the field's hint.
                                    AppPreferences.getInstance().preferences.edit().putString("inviter_invitation_code", code).apply();
                                } else {
                                    new MaterialDialog.Builder(getActivity()).content(getString(R.string.use_invitation_code_failed_check_it)).show();
                                    apply.setText(R.string.apply);
                                    apply.setEnabled(true);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // The response may arrive after the view is destroyed. getView or
                                // the unbound button is then null, so nothing is shown.
                                if (getView() == null || apply == null) return;
                                Snackbar.make(getView(), R.string.use_invitation_code_failed_check_it, Snackbar.LENGTH_LONG).show();
                                apply.setText(R.string.apply);
                                apply.setEnabled(true);
                            }
                        }));
            });
        }
    }

    final void showInvitedState() {
        invitedHint.setVisibility(View.VISIBLE);
        String hint = String.format(getString(R.string.you_have_already_invite_by_placeholder), inviter.name);
        // Colours the first occurrence of the name in the formatted text. For example, the name
        // "Li" in "Invited by Li" gives start 11 and end 13.
        int start_index = hint.indexOf(inviter.name);
        SpannableStringBuilder builder = new SpannableStringBuilder(hint);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary)), start_index, start_index + inviter.name.length(), 0);
        invitedHint.setText(builder);
        // Tapping the hint opens the inviter's user page by id.
        invitedHint.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), UserCenterActivity.class);
            intent.putExtra("param_user_id", inviter.id);
            startActivity(intent);
        });
        // Null when no code was saved on this device, for example when the inviter came from the
        // arguments. The field then keeps its own hint.
        String invitationCode = AppPreferences.getInstance().preferences.getString("inviter_invitation_code", null);
        if (invitationCode != null) {
            inputInvitationCode.setHint(invitationCode);
        }
        // Locks the form so a second code cannot be applied.
        inputInvitationCode.setEnabled(false);
        apply.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
