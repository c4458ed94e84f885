/*
 * Anonymous checkbox click: forwards the box's checked state, with sync false, to
 * updateCheckStates, which enforces the anonymous/sync exclusion.
 */
package com.valrobex.dodo.topic;

import android.view.View;

final class PublishTopicActivity$2 implements android.view.View.OnClickListener {
    final PublishTopicActivity activity;

    PublishTopicActivity$2(PublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateCheckStates(activity.anonymousCheckBox.isChecked(), false);
    }
}
