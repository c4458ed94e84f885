package com.valrobex.dodo.topic.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.TopicApi;

final class TopicStatusAdapter$3$1 implements com.afollestad.materialdialogs.f.e {
    final TopicStatusAdapter$3 longClickListener;

    TopicStatusAdapter$3$1(TopicStatusAdapter$3 topicStatusAdapter) {
        this.longClickListener = topicStatusAdapter;
    }

    // Menu entries: 0 copy text, 1 report, 2 delete
    @Override
    public final void a(int position, CharSequence text) {
        switch (position) {
            case 0:
                ClipboardManager cmb = (ClipboardManager) this.longClickListener.adapter.fragment.getActivity().getSystemService("clipboard");
                cmb.setPrimaryClip(ClipData.newPlainText("label", this.longClickListener.model.content));
                return;
            case 1:
                TopicApi.reportTopic(this.longClickListener.model.id, new TopicStatusAdapter$3$1$1(this));
                return;
            case 2:
                new com.afollestad.materialdialogs.f.a_2(this.longClickListener.adapter.fragment.getActivity()).a(R.string.confirm_remove_topic).d(R.string.confirm).g(R.string.cancel).a(new TopicStatusAdapter$3$1$2(this)).g();
                return;
            default:
                return;
        }
    }
}
