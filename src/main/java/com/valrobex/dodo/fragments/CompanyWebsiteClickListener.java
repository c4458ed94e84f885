/*
 * Opens the company's website through an ACTION_VIEW intent, started from the fragment.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CompanyWebsiteClickListener implements View.OnClickListener {
    final CompanyDetailFragment fragment;

    CompanyWebsiteClickListener(CompanyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.companyModel.website != null) {
            Uri uri = Uri.parse(fragment.companyModel.website.trim());
            if (!uri.isAbsolute()) {
                uri = Uri.parse("http://" + fragment.companyModel.website.trim());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(intent);
        }
    }
}
