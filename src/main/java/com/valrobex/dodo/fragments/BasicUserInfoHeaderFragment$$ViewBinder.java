/*
 * Connects the header fragment's fifteen view fields to views in an inflated layout, and later
 * clears them. bind looks up each view by resource id in the given source, casts it to the field's
 * declared type and stores it on the target. unbind sets every one of those fields back to null.
 * Both methods must cover the same fields, so any binding added to the fragment needs a matching
 * lookup here and a matching null assignment.
 */
package com.valrobex.dodo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BasicUserInfoHeaderFragment$$ViewBinder<T extends BasicUserInfoHeaderFragment>
     implements ButterKnife.ViewBinder<T> {
   /**
    * Every view here is required. If an id is absent from the source, or the view found has
    * another type than the field, ButterKnife throws and puts the quoted field description in the
    * message. A layout missing any of these ids therefore fails at bind time, not later through a
    * null field.
    */
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
     View view;
   view = finder.findRequiredView(source, R.id.user_center_header_bg, "field 'userCenterHeaderBg'");
     target.userCenterHeaderBg = finder.castView(view, R.id.user_center_header_bg, "field 'userCenterHeaderBg'");
   view = finder.findRequiredView(source, R.id.activity_and_wealth, "field 'activityAndWealth'");
     target.activityAndWealth = finder.castView(view, R.id.activity_and_wealth, "field 'activityAndWealth'");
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
   view = finder.findRequiredView(source, R.id.edit_user_info, "field 'editUserInfo'");
     target.editUserInfo = finder.castView(view, R.id.edit_user_info, "field 'editUserInfo'");
   view = finder.findRequiredView(source, R.id.friends, "field 'friends'");
     target.friends = finder.castView(view, R.id.friends, "field 'friends'");
   view = finder.findRequiredView(source, R.id.recommended, "field 'recommended'");
     target.recommended = finder.castView(view, R.id.recommended, "field 'recommended'");
   view = finder.findRequiredView(source, R.id.visitors, "field 'visitors'");
     target.visitors = finder.castView(view, R.id.visitors, "field 'visitors'");
   view = finder.findRequiredView(source, R.id.friends_layout, "field 'friendsLayout'");
     target.friendsLayout = finder.castView(view, R.id.friends_layout, "field 'friendsLayout'");
   view = finder.findRequiredView(source, R.id.recommend_layout, "field 'recommendLayout'");
     target.recommendLayout = finder.castView(view, R.id.recommend_layout, "field 'recommendLayout'");
   view = finder.findRequiredView(source, R.id.visitors_layout, "field 'visitorsLayout'");
     target.visitorsLayout = finder.castView(view, R.id.visitors_layout, "field 'visitorsLayout'");
   // The banner field is bound from an id whose name differs from the field's, but the description
   // uses the field name, so errors point at the Java field.
   view = finder.findRequiredView(source, R.id.block_user_center_banner, "field 'banner'");
     target.banner = finder.castView(view, R.id.block_user_center_banner, "field 'banner'");
   }

   /**
    * Drops every view reference so the target holds no views from a destroyed layout; each of
    * these fields reads as null afterwards.
    */
   @Override public void unbind(T target) {
     target.userCenterHeaderBg = null;
     target.activityAndWealth = null;
     target.avatar = null;
     target.username = null;
     target.sexAndAge = null;
     target.schoolAndMajor = null;
     target.companyAndJob = null;
     target.editUserInfo = null;
     target.friends = null;
     target.recommended = null;
     target.visitors = null;
     target.friendsLayout = null;
     target.recommendLayout = null;
     target.visitorsLayout = null;
     target.banner = null;
   }
 }
