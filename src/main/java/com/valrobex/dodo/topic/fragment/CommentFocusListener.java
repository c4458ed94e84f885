/*
 * Keeps the reply box and the check-in banner from showing together: the input losing focus hides
 * the reply container, and gaining focus hides the check-in container.
 */
package com.valrobex.dodo.topic.fragment;

import android.view.View;

final class CommentFocusListener implements View.OnFocusChangeListener {
    //动态消息基界面
    final MomentsFragment fragment;

    CommentFocusListener(MomentsFragment momentsFragment) {
        this.fragment = momentsFragment;
    }

    /**
     * 输入框改变焦点监听器
     * @param view 输入框
     * @param hasFocus 输入框是否有焦点
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.fragment.commentContainer.setVisibility(View.GONE);
        } else {
            // Gaining focus does not show the reply container itself; MomentsStatusListener makes
            // it visible before it requests focus.
            this.fragment.checkInContainer.setVisibility(View.GONE);
        }
    }
}
