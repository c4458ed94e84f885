/*
 * Anonymous row click: the row does not toggle the box, so the negated checked state is passed,
 * making a tap flip anonymous.
 */
package com.valrobex.dodo.topic;

import android.view.View;

final class PublishTopicActivity$4 implements android.view.View.OnClickListener {
    final PublishTopicActivity activity;

    PublishTopicActivity$4(PublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateCheckStates(!activity.anonymousCheckBox.isChecked(), false);
    }
}
