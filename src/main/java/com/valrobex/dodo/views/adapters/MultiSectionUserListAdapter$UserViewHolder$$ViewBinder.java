/*
 * Connects a user row's layout to its holder: bind looks up six child views by id, casts each one
 * to its field's type and stores it on the holder, and unbind sets those same fields back to null
 * so the holder stops referencing the views.
 */
package com.valrobex.dodo.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MultiSectionUserListAdapter$UserViewHolder$$ViewBinder<T extends MultiSectionUserListAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not in the row, so a
    // layout that lacks any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.sex_and_age, "field 'sexAndAge'");
    target.sexAndAge = finder.castView(view, R.id.sex_and_age, "field 'sexAndAge'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.relationship, "field 'relationship'");
    target.relationship = finder.castView(view, R.id.relationship, "field 'relationship'");
    view = finder.findRequiredView(source, R.id.add_friend, "field 'addFriend'");
    target.addFriend = finder.castView(view, R.id.add_friend, "field 'addFriend'");
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.sexAndAge = null;
    target.description = null;
    target.relationship = null;
    target.addFriend = null;
  }
}
