/*
 * Shows a prompt for users who are not logged in, with buttons that open the login screen and the
 * phone registration screen. onCreateView inflates the layout, binds the two buttons and attaches
 * their listeners, and onDestroyView releases the bindings.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.LoginActivity;
import com.valrobex.dodo.activities.RegisterPhoneActivity;
import com.rey.material.widget.Button;

public class ConversationNotLoginFragment extends Fragment {
    @Bind(R.id.register_btn)
    Button register;
    @Bind(R.id.login_btn)
    Button login;

    /**
     * Takes no arguments, so there is no bundle to read.
     */
    public static ConversationNotLoginFragment newInstance() {
        return new ConversationNotLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_message_not_login, null);
        ButterKnife.bind(this, content);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // setFlags replaces any flags on the intent with this single flag before launch;
                // the register button does the same.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegisterPhoneActivity.class);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound button fields once the view is gone, so the fragment keeps no reference
        // to the destroyed layout.
        ButterKnife.unbind(this);
    }

}
