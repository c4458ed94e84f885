/*
 * Applies a work-type choice to the owning PublishRecruitActivity. It sets the received text as
 * the end text of publishWorkType in the primary colour, and stores
 * PositionTypeModel.getByIndex(which) in workType, so the displayed label and the stored model
 * come from the same pick.
 */
package com.valrobex.dodo.topic;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.PositionTypeModel;

final class PublishRecruitActivity$5$1 implements MaterialDialog.ListCallback {
    final PublishRecruitActivity$5 parent;

    PublishRecruitActivity$5$1(PublishRecruitActivity$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onSelection(MaterialDialog dialog, android.view.View itemView, int which, CharSequence text) {
        this.parent.activity.publishWorkType.setEndTextColor(this.parent.activity.getResources().getColor(R.color.color_primary));
        this.parent.activity.publishWorkType.setEndText(text.toString());
        this.parent.activity.workType = PositionTypeModel.getByIndex(which);
    }
}
