/*
 * Copies every edit of the reply input into the fragment's draftText and enables the send button
 * only while that text is non-empty.
 */
package com.valrobex.dodo.topic.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrobex.dodo.R;

final class CommentTextWatcher implements TextWatcher {
    //动态消息基界面
    final MomentsFragment fragment;

    CommentTextWatcher(MomentsFragment momentsFragment) {
        this.fragment = momentsFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Updated on each change, so draftText always matches the input's current text.
        this.fragment.draftText = charSequence.toString();
        //如果编辑框被清空，则发送按钮灰化
        if (this.fragment.draftText.equals("")) {
            this.fragment.sendButton.setEnabled(false);
            this.fragment.sendButton.setImageResource(R.drawable.ic_content_send_disabled);
            return;
        }
        this.fragment.sendButton.setEnabled(true);
        this.fragment.sendButton.setImageResource(R.drawable.ic_content_send);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
