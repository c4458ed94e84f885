/*
 * Click handler that returns TopicFragment to its square tab by calling showSquareTab, which also
 * resets both tab images.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

final class SquareTabClickListener implements View.OnClickListener {
    final TopicFragment fragment;

    SquareTabClickListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showSquareTab();
    }
}
