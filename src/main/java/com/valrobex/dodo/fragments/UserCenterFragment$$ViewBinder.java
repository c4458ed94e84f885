/*
 * Connects the views of an inflated layout to the fields of a UserCenterFragment and later
 * detaches them. bind looks up each of 23 view ids in source through the Finder and assigns the
 * result, cast to the field's type, straight onto the target. unbind sets the same 23 fields back
 * to null. ButterKnife.bind on the fragment leads to bind and ButterKnife.unbind leads to unbind,
 * so the fields hold views only between those two calls.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valrobex.dodo.R;

// Generated code from Butter Knife. Do not modify!
public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ViewBinder<T> {
  /**
   * Runs every lookup in a fixed order, one pair of lines per field. The first id missing from
   * source stops binding with an exception, which leaves the fields before it set and the rest
   * untouched. The string argument only labels the field in that exception's message.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView searches the given source, here the fragment's inflated root view, and
    // never returns null for a missing id; it throws instead.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the found View to the field's declared type, here Toolbar. A layout that
    // uses a different widget class under this id therefore fails at bind time rather than at
    // first use.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.sex_and_age, "field 'sexAndAge'");
    target.sexAndAge = finder.castView(view, R.id.sex_and_age, "field 'sexAndAge'");
    view = finder.findRequiredView(source, R.id.school_and_major, "field 'schoolAndMajor'");
    target.schoolAndMajor = finder.castView(view, R.id.school_and_major, "field 'schoolAndMajor'");
    view = finder.findRequiredView(source, R.id.company_and_job, "field 'companyAndJob'");
    target.companyAndJob = finder.castView(view, R.id.company_and_job, "field 'companyAndJob'");
    view = finder.findRequiredView(source, R.id.user_basic_info, "field 'userBasicInfo'");
    target.userBasicInfo = finder.castView(view, R.id.user_basic_info, "field 'userBasicInfo'");
    view = finder.findRequiredView(source, R.id.friends, "field 'friends'");
    target.friends = finder.castView(view, R.id.friends, "field 'friends'");
    view = finder.findRequiredView(source, R.id.recommended, "field 'recommended'");
    target.recommended = finder.castView(view, R.id.recommended, "field 'recommended'");
    view = finder.findRequiredView(source, R.id.visitors, "field 'visitors'");
    target.visitors = finder.castView(view, R.id.visitors, "field 'visitors'");
    view = finder.findRequiredView(source, R.id.my_wealth, "field 'myWealth'");
    target.myWealth = finder.castView(view, R.id.my_wealth, "field 'myWealth'");
    view = finder.findRequiredView(source, R.id.my_applied_position, "field 'myAppliedPosition'");
    target.myAppliedPosition = finder.castView(view, R.id.my_applied_position, "field 'myAppliedPosition'");
    view = finder.findRequiredView(source, R.id.my_favorite_position, "field 'myFavoritePosition'");
    target.myFavoritePosition = finder.castView(view, R.id.my_favorite_position, "field 'myFavoritePosition'");
    view = finder.findRequiredView(source, R.id.my_followed_company, "field 'myFollowedCompany'");
    target.myFollowedCompany = finder.castView(view, R.id.my_followed_company, "field 'myFollowedCompany'");
    view = finder.findRequiredView(source, R.id.my_published_topic, "field 'myPublishedTopic'");
    target.myPublishedTopic = finder.castView(view, R.id.my_published_topic, "field 'myPublishedTopic'");
    view = finder.findRequiredView(source, R.id.my_published_moment, "field 'myPublishedMoment'");
    target.myPublishedMoment = finder.castView(view, R.id.my_published_moment, "field 'myPublishedMoment'");
    view = finder.findRequiredView(source, R.id.my_published_position, "field 'myPublishedPosition'");
    target.myPublishedPosition = finder.castView(view, R.id.my_published_position, "field 'myPublishedPosition'");
    view = finder.findRequiredView(source, R.id.settings, "field 'settings'");
    target.settings = finder.castView(view, R.id.settings, "field 'settings'");
    view = finder.findRequiredView(source, R.id.activity_and_wealth, "field 'activityAndWealth'");
    target.activityAndWealth = finder.castView(view, R.id.activity_and_wealth, "field 'activityAndWealth'");
    view = finder.findRequiredView(source, R.id.my_resume, "field 'myResume'");
    target.myResume = finder.castView(view, R.id.my_resume, "field 'myResume'");
    // The three containers are bound as LinearLayout. The fragment attaches click listeners to
    // these containers, not to the friends, recommended and visitors text views inside them.
    view = finder.findRequiredView(source, R.id.friends_layout, "field 'friendsLayout'");
    target.friendsLayout = finder.castView(view, R.id.friends_layout, "field 'friendsLayout'");
    view = finder.findRequiredView(source, R.id.recommend_layout, "field 'recommendLayout'");
    target.recommendLayout = finder.castView(view, R.id.recommend_layout, "field 'recommendLayout'");
    view = finder.findRequiredView(source, R.id.visitors_layout, "field 'visitorsLayout'");
    target.visitorsLayout = finder.castView(view, R.id.visitors_layout, "field 'visitorsLayout'");
  }

  /**
   * Clears every bound field so the fragment stops holding views of a destroyed layout. Code that
   * reads these fields afterward sees null, and the fragment's network callbacks guard against
   * that by checking isVisible first.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.avatar = null;
    target.username = null;
    target.sexAndAge = null;
    target.schoolAndMajor = null;
    target.companyAndJob = null;
    target.userBasicInfo = null;
    target.friends = null;
    target.recommended = null;
    target.visitors = null;
    target.myWealth = null;
    target.myAppliedPosition = null;
    target.myFavoritePosition = null;
    target.myFollowedCompany = null;
    target.myPublishedTopic = null;
    target.myPublishedMoment = null;
    target.myPublishedPosition = null;
    target.settings = null;
    target.activityAndWealth = null;
    target.myResume = null;
    target.friendsLayout = null;
    target.recommendLayout = null;
    target.visitorsLayout = null;
  }
}
