/*
 * Binds the three introduction-screen views to the matching fields of an
 * IntroductionDetailActivity, and clears those fields again on unbind. The activity reaches this
 * binder through ButterKnife.bind(this).
 */
package com.valrobex.dodo.activities.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.rey.material.widget.Button;

public class IntroductionDetailActivity$$ViewBinder<T extends IntroductionDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if the id is absent from the layout, and castView fails if the
        // view is not of the field's type; the quoted field names appear in those error messages.
        target.introductionEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.introduction_edit, "field 'introductionEdit'"), R.id.introduction_edit, "field 'introductionEdit'");
        target.introductionSaveRecButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.introduction_save_rec_button, "field 'introductionSaveRecButton'"), R.id.introduction_save_rec_button, "field 'introductionSaveRecButton'");
        target.introductionEditCheckNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.introduction_edit_check_number, "field 'introductionEditCheckNumber'"), R.id.introduction_edit_check_number, "field 'introductionEditCheckNumber'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each bound field so the activity no longer refers to the views after unbinding.
        target.introductionEdit = null;
        target.introductionSaveRecButton = null;
        target.introductionEditCheckNumber = null;
    }
}
