/*
 * Binds the login and register buttons by resource id and clears them on unbind. A missing id, or
 * a view that is not the expected button type, makes bind throw.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.rey.material.widget.Button;

public class ConversationNotLoginFragment$$ViewBinder<T extends ConversationNotLoginFragment>
     implements ButterKnife.ViewBinder<T> {
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
     View view;
   view = finder.findRequiredView(source, R.id.login_btn, "field 'login'");
     target.login = finder.castView(view, R.id.login_btn, "field 'login'");
   view = finder.findRequiredView(source, R.id.register_btn, "field 'register'");
     target.register = finder.castView(view, R.id.register_btn, "field 'register'");
   }

   @Override public void unbind(T target) {
     target.login = null;
     target.register = null;
   }
 }
