/*
 * Click handler for the skill list's add button. It opens the skill chooser screen for a result
 * with request code 1003, which SkillTagsFragment.onActivityResult checks before it adds the
 * chosen skill.
 */
package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.view.View;

import com.valrobex.dodo.activities.ChooseSkillActivity;

final class AddSkillClickListener implements View.OnClickListener {
    final SkillTagsFragment fragment;

    AddSkillClickListener(SkillTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), ChooseSkillActivity.class);
        this.fragment.startActivityForResult(intent, 1003);
    }
}
