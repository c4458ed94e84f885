package com.valrobex.dodo.fragments;

import android.view.View;

import java.util.Calendar;

/**
 * Scrolls the fragment's list to the top when two clicks arrive less than DELAY milliseconds
 * apart.
 */
final class RecommendPositionFragment$10 implements View.OnClickListener {
    final RecommendPositionFragment fragment;
    private final long DELAY = 500;
    private long lastClickTime = 0;

    RecommendPositionFragment$10(RecommendPositionFragment recommendPositionFragment) {
        fragment = recommendPositionFragment;
    }

    @Override
    public final void onClick(View v) {
        // Example: clicks at 10000 and 10300 ms differ by 300, which is under 500, so the list
        // scrolls. A first click never scrolls because lastClickTime starts at 0.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // a second click within DELAY counts as a double click
        if (currentTime - this.lastClickTime < this.DELAY) {
            fragment.listFragment.scrollToTop();
        }
        this.lastClickTime = currentTime;
    }
}
