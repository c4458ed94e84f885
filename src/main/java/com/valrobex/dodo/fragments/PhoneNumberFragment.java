/*
 * Shows a phone number hidden behind a button. Tapping the button hides it and reveals the number
 * row, and tapping that row opens the dialer with the number filled in. newInstance stores the
 * number in the arguments bundle, and onCreateView reads it back from there. The fragment
 * therefore still has the number when the framework recreates it without calling newInstance.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.net.Uri;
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

public class PhoneNumberFragment extends Fragment {
    @Bind(R.id.show_number)
    TextView showNumberButton;
    @Bind(R.id.phone_info_container)
    LinearLayout numberLayout;
    @Bind(R.id.phone_number_info)
    TextView numberText;
    @Bind(R.id.call_button)
    TextView callButton;

    private static final String ARG_PHONE_NUMBER = "phone_number";

    private String phoneNumber;

    public static PhoneNumberFragment newInstance(String phoneNumber) {
        PhoneNumberFragment fragment = new PhoneNumberFragment();
        // This direct assignment is lost on recreation; the arguments copy is the one onCreateView
        // relies on.
        fragment.phoneNumber = phoneNumber;
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_phone_number, container, false);
        // Without arguments, the field keeps whatever value it already held.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);
        }
        ButterKnife.bind(this, result);
        numberText.setText(phoneNumber);
        showNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showNumberButton.setVisibility(View.GONE);
                numberLayout.setVisibility(View.VISIBLE);
            }
        });
        numberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // ACTION_DIAL only prefills the dialer and does not place the call. The number is
                // appended to "tel:" as given.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        return result;
    }
}
