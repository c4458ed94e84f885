/*
 * Connects the activity's view fields to the views in its layout, and lets them go again. bind
 * finds each field's view by its resource id in the source, using the required form of lookup, and
 * casts it to the field's declared type. unbind sets the same fifteen fields back to null. Both
 * methods list the same fields in the same order, so a field added to one must be added to the
 * other.
 */
package com.valrobex.dodo.activities.user;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class UserBasicInfoActivity$$ViewBinder<T extends com.valrobex.dodo.activities.user.UserBasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The text passed with each id names the target field, so a missing view or a wrong type can
    // be reported against that field. Each view is required, so a layout without one of these ids
    // cannot be bound.
    target.avatarImageView = finder.castView((View) finder.findRequiredView(source, R.id.avatar_image_view, "field 'avatarImageView'"), R.id.avatar_image_view, "field 'avatarImageView'");
    target.avatarContainer = finder.castView((View) finder.findRequiredView(source, R.id.avatar_container, "field 'avatarContainer'"), R.id.avatar_container, "field 'avatarContainer'");
    target.username = finder.castView((View) finder.findRequiredView(source, R.id.username, "field 'username'"), R.id.username, "field 'username'");
    target.gender = finder.castView((View) finder.findRequiredView(source, R.id.gender, "field 'gender'"), R.id.gender, "field 'gender'");
    target.dateOfBirth = finder.castView((View) finder.findRequiredView(source, R.id.date_of_birth, "field 'dateOfBirth'"), R.id.date_of_birth, "field 'dateOfBirth'");
    target.hometown = finder.castView((View) finder.findRequiredView(source, R.id.hometown, "field 'hometown'"), R.id.hometown, "field 'hometown'");
    target.school = finder.castView((View) finder.findRequiredView(source, R.id.school, "field 'school'"), R.id.school, "field 'school'");
    target.major = finder.castView((View) finder.findRequiredView(source, R.id.major, "field 'major'"), R.id.major, "field 'major'");
    target.company = finder.castView((View) finder.findRequiredView(source, R.id.company, "field 'company'"), R.id.company, "field 'company'");
    target.position = finder.castView((View) finder.findRequiredView(source, R.id.position, "field 'position'"), R.id.position, "field 'position'");
    target.bodyHeight = finder.castView((View) finder.findRequiredView(source, R.id.body_height, "field 'bodyHeight'"), R.id.body_height, "field 'bodyHeight'");
    target.race = finder.castView((View) finder.findRequiredView(source, R.id.race, "field 'race'"), R.id.race, "field 'race'");
    // political_affiliation keeps its snake-case spelling here because it must match the
    // activity's field name exactly.
    target.political_affiliation = finder.castView((View) finder.findRequiredView(source, R.id.political_affiliation, "field 'political_affiliation'"), R.id.political_affiliation, "field 'political_affiliation'");
    target.language = finder.castView((View) finder.findRequiredView(source, R.id.language, "field 'language'"), R.id.language, "field 'language'");
    target.sourcePlace = finder.castView((View) finder.findRequiredView(source, R.id.source_place, "field 'sourcePlace'"), R.id.source_place, "field 'sourcePlace'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the target no longer holds references to the views once they
    // are gone.
    target.avatarImageView = null;
    target.avatarContainer = null;
    target.username = null;
    target.gender = null;
    target.dateOfBirth = null;
    target.hometown = null;
    target.school = null;
    target.major = null;
    target.company = null;
    target.position = null;
    target.bodyHeight = null;
    target.race = null;
    target.political_affiliation = null;
    target.language = null;
    target.sourcePlace = null;
  }
}
