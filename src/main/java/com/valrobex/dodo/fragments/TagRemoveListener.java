package com.valrobex.dodo.fragments;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.views.widgets.TagListView;

final class TagRemoveListener extends TagListView.TagItemCallback.TagDeleteListener
{
    final SkillTagsFragment fragment;

    TagRemoveListener(SkillTagsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final void onDelete(final Tag tag) {
        (new com.afollestad.materialdialogs.f.a_2(this.fragment.getActivity())).a("确认要删除么?").d(R.string.confirm).g(R.string.cancel).a(new DeleteSkillConfirmListener(this, tag)).g();
    }
}
