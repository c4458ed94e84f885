/*
 * Click handler for TopicFragment's login area that opens the phone registration screen with its
 * flags set to 1, started without expecting a result.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.RegisterPhoneActivity;

final class RegisterClickListener implements View.OnClickListener {
    final TopicFragment fragment;

    RegisterClickListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), RegisterPhoneActivity.class);
        intent.setFlags(1);
        this.fragment.startActivity(intent);
    }
}
