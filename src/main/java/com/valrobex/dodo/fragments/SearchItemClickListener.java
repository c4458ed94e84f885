/*
 * Opens the detail screen for one universal search result; UniversalSearchResultFragment builds
 * the intent in advance, with its class and id extra.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

final class SearchItemClickListener implements View.OnClickListener {
    final UniversalSearchResultFragment fragment;
    final Intent intent;

    SearchItemClickListener(UniversalSearchResultFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(this.intent);
    }
}
