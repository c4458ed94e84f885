/*
 * Asks for confirmation before a skill is deleted. When TagListView reports a tag through
 * onSelectionChanged, it shows a dialog with confirm and cancel buttons, and
 * DeleteSkillConfirmListener sends the delete request only if the user confirms.
 */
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
    public final void onSelectionChanged(final Tag tag) {
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(this.fragment.getActivity())).title("确认要删除么?").positiveText(R.string.confirm).negativeText(R.string.cancel).callback(new DeleteSkillConfirmListener(this, tag)).show();
    }
}
