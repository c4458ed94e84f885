/*
 * Handles the entry chosen in the long-press menu of a topic row, with the entry's position
 * deciding the action. The actions are copying the content to the clipboard, reporting the topic,
 * or asking for delete confirmation. Report and delete results come back through the nested
 * callback classes.
 */
package com.valrobex.dodo.topic.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.TopicApi;

final class TopicStatusAdapter$3$1 implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final TopicStatusAdapter$3 longClickListener;

    TopicStatusAdapter$3$1(TopicStatusAdapter$3 longClickListener) {
        this.longClickListener = longClickListener;
    }

    // Menu entries: 0 copy text, 1 report, 2 delete
    @Override
    public final void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, android.view.View itemView, int position, CharSequence text) {
        switch (position) {
            case 0:
                // Copying makes no network call and finishes at once. Only the topic content is
                // copied, under the fixed clip label "label".
                ClipboardManager cmb = (ClipboardManager) this.longClickListener.adapter.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("label", this.longClickListener.model.content));
                return;
            case 1:
                TopicApi.reportTopic(this.longClickListener.model.id, new TopicStatusAdapter$3$1$1(this));
                return;
            case 2:
                // Deletion goes through a second dialog, and only its positive button sends the
                // request.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(this.longClickListener.adapter.fragment.getActivity()).title(R.string.confirm_remove_topic).positiveText(R.string.confirm).negativeText(R.string.cancel).callback(new TopicStatusAdapter$3$1$2(this)).show();
                return;
            // Any other position is ignored, so an added menu item does nothing until it gets its
            // own case.
            default:
                return;
        }
    }
}
