/*
 * Connects the nine views of one resume list row to the matching fields of a ResumeListViewHolder,
 * and later releases them. bind looks up each id under the source view through the Finder and
 * casts the result to the field's declared type (TextView, CircleImageView or RelativeLayout).
 * unbind sets the same nine fields back to null so the holder no longer references its row's
 * views. The holder's constructor starts the binding by calling ButterKnife.bind.
 */
package com.valrobex.dodo.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ResumeListFragment$ResumeListViewHolder$$ViewBinder<T extends ResumeListFragment.ResumeListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from the row layout. The quoted
    // text names the field so that error can point at it.
    view = finder.findRequiredView(source, R.id.name, "field 'nameText'");
    // castView turns the found View into the field's type, here a TextView for nameText.
    target.nameText = finder.castView(view, R.id.name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.avatar, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.sex_and_age, "field 'sexAndAgeText'");
    target.sexAndAgeText = finder.castView(view, R.id.sex_and_age, "field 'sexAndAgeText'");
    view = finder.findRequiredView(source, R.id.description, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.description, "field 'descriptionText'");
    view = finder.findRequiredView(source, R.id.location, "field 'locationText'");
    target.locationText = finder.castView(view, R.id.location, "field 'locationText'");
    view = finder.findRequiredView(source, R.id.degree, "field 'degreeText'");
    target.degreeText = finder.castView(view, R.id.degree, "field 'degreeText'");
    view = finder.findRequiredView(source, R.id.isRecommendedLabel, "field 'isRecommendedLabel'");
    target.isRecommendedLabel = finder.castView(view, R.id.isRecommendedLabel, "field 'isRecommendedLabel'");
    view = finder.findRequiredView(source, R.id.statusLabel, "field 'statusLabel'");
    target.statusLabel = finder.castView(view, R.id.statusLabel, "field 'statusLabel'");
    // The container is bound as a RelativeLayout because the adapter attaches the row's click
    // listener to it.
    view = finder.findRequiredView(source, R.id.resume_label_container, "field 'resumeLabelContainer'");
    target.resumeLabelContainer = finder.castView(view, R.id.resume_label_container, "field 'resumeLabelContainer'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here. A field added to bind must also be nulled
    // here, or its view stays referenced after unbinding.
    target.nameText = null;
    target.avatarImage = null;
    target.sexAndAgeText = null;
    target.descriptionText = null;
    target.locationText = null;
    target.degreeText = null;
    target.isRecommendedLabel = null;
    target.statusLabel = null;
    target.resumeLabelContainer = null;
  }
}
