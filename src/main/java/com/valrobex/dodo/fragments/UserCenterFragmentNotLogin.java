/*
 * Shows a placeholder user center for visitors who are not logged in. onCreateView inflates and
 * binds five views and makes the fragment their shared click listener. onClick then sends the
 * login row to phone registration and every other row to MainActivity.showLoginRequired.
 * onDestroyView clears the bindings.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.RegisterPhoneActivity;

public class UserCenterFragmentNotLogin extends Fragment implements View.OnClickListener {
    @Bind(R.id.login_register)
    LinearLayout loginReg;
    @Bind(R.id.my_resume)
    TextView myResume;
    @Bind(R.id.my_applied_position)
    TextView myApplied;
    @Bind(R.id.my_wealth)
    TextView myWealth;
    @Bind(R.id.settings)
    TextView settings;

    public UserCenterFragmentNotLogin() {
        // Required empty public constructor
    }

    public static UserCenterFragmentNotLogin newInstance() {
        return new UserCenterFragmentNotLogin();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout parameters from the XML are
        // not applied to the returned view.
        View view = inflater.inflate(R.layout.fragment_user_center_not_login, null);
        ButterKnife.bind(this, view);
        loginReg.setOnClickListener(this);
        myApplied.setOnClickListener(this);
        myResume.setOnClickListener(this);
        myWealth.setOnClickListener(this);
        settings.setOnClickListener(this);
        return view;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.login_register:
                intent = new Intent(getActivity(), RegisterPhoneActivity.class);
                // setFlags replaces all existing intent flags with the raw value rather than
                // adding to them.
                intent.setFlags(1);
                startActivity(intent);
                break;
            // The resume, applied positions, wealth and settings rows all land here, so each asks
            // the user to log in instead of opening its screen.
            default:
                MainActivity.showLoginRequired(getActivity());
                break;
        }
    }
}
