/*
 * List callback for the degree dialog. It shows the chosen text on the degree row and stores
 * EducationModel.getByIndex(which), so indexes follow the order of EducationModel.getNames().
 */
package com.valrobex.dodo.activities.position;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.model.EducationModel;

final class PublishPositionActivity$6$1 implements MaterialDialog.ListCallback {
    final PublishPositionActivity$6 owner;

    PublishPositionActivity$6$1(PublishPositionActivity$6 owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        owner.activity.publishConditionDegree.setEndText(text.toString());
        owner.activity.education = EducationModel.getByIndex(which);
    }
}
