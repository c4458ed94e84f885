package com.valrobex.dodo.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Performs fade animations using the {@link android.animation.Animator} package.
 */
public class AnimatorAnimationFactory {

    private final static String ALPHA = "alpha";

    private float INVISIBLE = 0f;
    private float VISIBLE = 1f;
    private long durationInMillis = 400L;

    private final AccelerateDecelerateInterpolator interpolator =
            new AccelerateDecelerateInterpolator();

    /**
     * Creates a default {@link com.valrobex.dodo.utils.AnimatorAnimationFactory}.
     */
    public AnimatorAnimationFactory() {}

    /**
     * Creates a {@link com.valrobex.dodo.utils.AnimatorAnimationFactory} whose fade-in
     * ends at a custom alpha value, e.g. 0.30f.
     */
    public AnimatorAnimationFactory(float visibleTransparency) {
        this();
        VISIBLE = visibleTransparency;
    }

    public void fadeInView(View targetView) {
        fadeInView(targetView, null);
    }

    public void fadeInView(View target, @Nullable Animator.AnimatorListener listener) {
        fadeInView(target, durationInMillis, listener);
    }

    public void fadeInView(View target, long duration, @Nullable Animator.AnimatorListener
            listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, ALPHA, INVISIBLE, VISIBLE);
        if (listener != null) {
            animator.setDuration(duration).addListener(listener);
        }
        animator.start();
    }

    public void fadeOutView(View target) {
        fadeOutView(target, null);
    }

    public void fadeOutView(View target, @Nullable Animator.AnimatorListener listener) {
        fadeOutView(target, durationInMillis, listener);
    }

    public void fadeOutView(View target, long duration, @Nullable Animator.AnimatorListener
            listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, ALPHA, INVISIBLE);
        if (listener != null) {
            animator.setDuration(duration).addListener(listener);
        }
        animator.start();
    }
}
