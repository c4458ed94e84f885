/*
 * Sync checkbox click: forwards the box's checked state, with anonymous false, to
 * updateCheckStates, which unchecks and disables anonymous while sync is on.
 */
package com.valrobex.dodo.topic;

import android.view.View;

final class PublishTopicActivity$3 implements android.view.View.OnClickListener {
    final PublishTopicActivity activity;

    PublishTopicActivity$3(PublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateCheckStates(false, activity.syncCheckBox.isChecked());
    }
}
