/*
 * Binds the four @Bind-annotated fields of AlphabeticalIndexRecyclerFragment to views looked up by
 * id, and clears them again on unbind. The fragment drives both steps through ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class AlphabeticalIndexRecyclerFragment$$ViewBinder<T extends AlphabeticalIndexRecyclerFragment> implements ButterKnife.ViewBinder<T> {

		@Override
		public void bind(final ButterKnife.Finder finder, final T target, Object source) {
			View view;
			// findRequiredView fails with an error naming the quoted field when the id is absent
			// from the inflated layout. castView then assigns the view to the field's declared
			// type.
			view = finder.findRequiredView(source, R.id.friend_recycler_view, "field 'friendRecyclerView'");
			target.friendRecyclerView = finder.castView(view, R.id.friend_recycler_view, "field 'friendRecyclerView'");
			view = finder.findRequiredView(source, R.id.letter_text_view, "field 'letterTextView'");
			target.letterTextView = finder.castView(view, R.id.letter_text_view, "field 'letterTextView'");
			view = finder.findRequiredView(source, R.id.slide_bar, "field 'slideBar'");
			target.slideBar = finder.castView(view, R.id.slide_bar, "field 'slideBar'");
			view = finder.findRequiredView(source, R.id.loading_content_container, "field 'loadingContentContainer'");
			target.loadingContentContainer = finder.castView(view, R.id.loading_content_container, "field 'loadingContentContainer'");
		}

		@Override
		public void unbind(T target) {
			// Clearing the fields drops the fragment's references to the destroyed view hierarchy;
			// they stay null until the next bind.
			target.friendRecyclerView = null;
			target.letterTextView = null;
			target.slideBar = null;
			target.loadingContentContainer = null;
		}
	}
