/*
 * Stand-in for Slidr's com.r0adkll.slidr.Slidr (no Maven registry serves Slidr). attach() wraps
 * nothing in a slidable panel, so there is no swipe-to-close; the interface it returns only keeps
 * whether the panel is locked.
 */
package com.r0adkll.slidr;

import android.app.Activity;

import com.r0adkll.slidr.model.SlidrInterface;

public final class Slidr {
    private Slidr() {
    }

    public static SlidrInterface attach(Activity activity) {
        return new SlidrInterface() {
            private boolean locked = false;

            @Override
            public void lock() {
                locked = true;
            }

            @Override
            public void unlock() {
                locked = false;
            }
        };
    }
}
