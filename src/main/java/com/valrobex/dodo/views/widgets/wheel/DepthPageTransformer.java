/*
 * Fades ViewPager pages by their offset from the centre: opaque at 0, fading linearly to
 * transparent at -1 and at 1.
 */
package com.valrobex.dodo.views.widgets.wheel;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class DepthPageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        // A page at -0.25 gets alpha 0.75; pages past 1 are left untouched.
        if (position < 0.0f) {
            view.setAlpha(position + 1.0f);
        } else if (position == 0.0f) {
            view.setAlpha(1.0f);
        } else if (position <= 1.0f) {
            view.setAlpha(1.0f - position);
        }
    }
}
