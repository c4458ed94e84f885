/*
 * Renders a list of Tag objects as clickable chips inside a FlowLayout inflated into a caller's
 * ViewGroup, optionally followed by an add button that opens a text-entry dialog. show stores the
 * listeners and options, inflates the container and calls refreshTags, which builds one
 * TagItemCallback view per tag in list order, so view indexes match list indexes. addTag and
 * removeTag change the tags list and the layout together, and both need show to have run first so
 * flowLayout exists. Text entered in the dialog is only handed to OnTagAddListener, which must add
 * it.
 */
package com.valrobex.dodo.views.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.model.Tag;
import com.valrobex.dodo.views.widgets.TagListView.TagItemCallback.TagClickListener;
import com.valrobex.dodo.views.widgets.TagListView.TagItemCallback.TagMarker;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public final class TagListView {

	Context context = null;

	private List<Tag> tags = null;

	private FlowLayout flowLayout = null;

	private boolean showAddButton = false;

	/**
	 * View of the add-button pseudo-tag; stays null until show runs with showAddButton true.
	 */
	View addButton = null;

	String dialogTitle = null;

	String dialogHint = null;

	private String addButtonText = null;

	private boolean showCount = true;

	private TagClickListener tagClickListener = null;

	private TagMarker tagOptions = null;

	OnTagAddListener addTagListener = null;

	DialogFactory dialogProvider;

	public TagListView(@NonNull Context context,@NonNull List<Tag> tags) {
		this.tags = tags;
		this.context = context;
	}

	public final void show(@NonNull ViewGroup whichView,
							@Nullable TagClickListener listener) {
		show(whichView, false, listener, null);
	}

	public final void show(ViewGroup whichView, boolean showAddButton,
							TagClickListener listener, OnTagAddListener addTagListener) {
		show(whichView, showAddButton, listener, addTagListener, null);
	}


	/**
	 * Resets display state on every call: tagOptions is cleared, counts are switched off, and a
	 * null factory falls back to DefaultAddTagDialog.
	 */
	public final void show(ViewGroup whichView, boolean showAddButton,
							TagClickListener listener, OnTagAddListener addTagListener,
							DialogFactory dialogFactory) {
		tagClickListener = listener;
		tagOptions = null;
		this.showAddButton = showAddButton;
		showCount = false;
		this.addTagListener = addTagListener;
		this.dialogProvider = dialogFactory == null ? new DefaultAddTagDialog() : dialogFactory;

		// Passing whichView as root attaches the layout and returns whichView, so the lookup
		// searches it; calling show twice adds a second container.
		flowLayout = (FlowLayout) LayoutInflater.from(context).inflate(R.layout.layout_generic_tag_container, whichView)
				.findViewById(R.id.generic_tag_container);

		refreshTags();
	}


	/**
	 * The button text is read when refreshTags runs, so call this before show; title and hint are
	 * read only when a dialog is built, so they may change any time before a click.
	 */
	public final void setTexts(String addButtonText, String dialogTitle,
			String dialogHint) {
		this.addButtonText = addButtonText;
		this.dialogTitle = dialogTitle;
		this.dialogHint = dialogHint;
	}

	/**
	 * The tag must be in the list, since indexOf gives -1 otherwise; the view index is the same
	 * because tag views come first in the layout in list order.
	 */
	public final void removeTag(Tag tag) {
		int idx = tags.indexOf(tag);
		flowLayout.removeViewAt(idx);
		tags.remove(idx);
	}

	/**
	 * Drops every child and rebuilds from tags, so view state not held in a Tag is lost; the add
	 * button, when enabled, always ends up last.
	 */
	private void refreshTags() {
		flowLayout.removeAllViews();
		if (tags != null)
			for (final Tag tag : tags) {
				final TagItemCallback call = new TagItemCallback(context, tag,
						showCount, tagClickListener, tagOptions);
				flowLayout.addView(call.view);
			}
		if (showAddButton) {
			String buttonText = addButtonText;
			if (buttonText == null) {
				buttonText = context.getText(R.string.user_center_add_tag).toString();
			}
			// The add button is a pseudo-tag with custom false and priority -1, so it starts
			// unselected; each click builds a fresh dialog from dialogProvider.
			TagItemCallback call = new TagItemCallback(context, new Tag(buttonText
					, false, -1),
					new TagClickListener() {

						@Override
						public void onTagClick(Tag tag) {
							dialogProvider.createDialog().show();
						}
					});
			addButton = call.view;
			flowLayout.addView(addButton);
		}
	}

	/**
	 * Valid only after show with showAddButton true; the given listener replaces the one that
	 * opens the dialog.
	 */
	public final void setAddButtonClickListener(View.OnClickListener listener) {
		addButton.setOnClickListener(listener);
	}

	/**
	 * Creates the list on first use; duplicates are found through contains, so by Tag.equals, and
	 * a duplicate only shows a toast and leaves list and views unchanged.
	 */
	public final void addTag(Tag tag) {
		if (tags == null) {
			tags = new ArrayList<Tag>();
		}
		if (tags.contains(tag)) {
			Toast.makeText(context, "已存在该标签", Toast.LENGTH_LONG).show();
			Boolean.valueOf(false);
		} else {
			tags.add(tag);
	        (new StringBuilder("!tags.contains(tag) = ")).append(!tags.contains(tag));
			refreshTags();
			Boolean.valueOf(true);
		}
	}

	/**
	 * Builds the add dialog from a custom layout holding the R.id.add_tag field; the title falls
	 * back to a string resource when dialogTitle is null.
	 */
	private final class DefaultAddTagDialog implements DialogFactory {
		@Override
		public final MaterialDialog createDialog() {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
					.customView(R.layout.dialog_custom_view_add_tag, false)
					.positiveText(R.string.activity_tags_add_confirm)
					.negativeText(R.string.activity_tags_add_cancel)
					.callback(new MaterialDialog
							.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							// Input is trimmed, so text of only spaces counts as empty and gets
							// the warning toast instead of reaching the listener.
							String text = ((MaterialEditText) dialog.findViewById
									(R.id.add_tag)).getText().toString().trim();
							if (StringUtils.isNullOrEmpty(text)) {
								Context context = DoDoApplication.getAppContext();
								Toast.makeText(context, context.getString(R.string.activity_tags_is_null), Toast.LENGTH_LONG).show();
							} else if (addTagListener != null) {
								addTagListener.onTagAdded(text);
							}
						}
					});
			if (dialogTitle != null)
				builder.title(dialogTitle);
			else
				builder.title(R.string.activity_tags_add_tag);
			MaterialDialog dialog = builder.build();
			// The hint is set on the built dialog's field and skipped when no such view is found.
			if (dialogHint != null) {
				TextView v = (TextView) dialog.findViewById(R.id.add_tag);
				if (v != null)
					v.setHint(dialogHint);
			}

			return dialog;
		}
	}

	public interface OnTagAddListener {
		void onTagAdded(String text);
	}

	public interface DialogFactory {
		public abstract MaterialDialog createDialog();
	}

	/**
	 * Wraps one inflated tag view and keeps its text, count badge and selected state in step with
	 * the Tag it shows.
	 */
	public static final class TagItemCallback {
		View view = null;

		private boolean showCount;

		private TextView textView = null;

		private TextView countView = null;

		Tag tag = null;

		public interface TagClickListener {
			public abstract void onTagClick(Tag tag);
		}

		/**
		 * Toggles a tag's custom flag and moves its priority with it: priority 3 with custom false
		 * becomes 4 with custom true, and a second click returns it to 3 and false; subclasses
		 * then get onSelectionChanged.
		 */
		public abstract static class TagDeleteListener implements TagClickListener {

			@Override
			public final void onTagClick(Tag tag) {
				if (tag.custom) {
					tag.priority--;
				} else {
					tag.priority++;
				}
				tag.custom = !tag.custom;
				onSelectionChanged(tag);
			}

			public abstract void onSelectionChanged(Tag tag);
		}

		public interface TagMarker {
		}

		public TagItemCallback(@NonNull Context context, @NonNull Tag tag,
							   @Nullable TagClickListener clickListener) {
			this(context, tag, false, clickListener, null);
		}

		public TagItemCallback(@NonNull Context context, @NonNull Tag tag, boolean showCount,
							   @Nullable TagClickListener clickListener, @Nullable TagMarker markerListener) {
			this.tag = tag;
			this.showCount = showCount;
			// Inflated without a parent, so the caller must add view to a layout itself.
			view = LayoutInflater.from(context)
					.inflate(R.layout.item_layout_generic_tag_view, null);
			countView = (TextView) view.findViewById(R.id.tag_number);
			textView = (TextView) view.findViewById(R.id.tag_text);
			if (!this.showCount) {
				countView.setVisibility(View.GONE);
			}
			updateText();
			updateCount();
			// After the listener runs, count and text are redrawn so changes it made to the Tag
			// show at once.
			if (clickListener != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (false) {
							setSelected(!view.isSelected());
						}
						clickListener.onTagClick(tag);
						setSelected(tag.custom);
						updateCount();
						updateText();
					}
				});
			}
			// Selected state starts out mirroring tag.custom.
			setSelected(tag.custom);
			// With a marker, long presses are consumed by returning true, so no click follows
			// them.
			if (markerListener != null) {
				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
			}
		}

		public final void setSelected(boolean selected) {
			view.setSelected(selected);
		}

		/**
		 * Does nothing unless showCount is set; then priority 2 shows as "2", and zero or less
		 * hides the badge.
		 */
		public final void updateCount() {
			if (showCount) {
				int priority = tag.priority;
				if (priority > 0) {
					countView.setText(String.valueOf(priority));
					countView.setVisibility(View.VISIBLE);
				} else {
					countView.setVisibility(View.GONE);
				}
			}
		}

		public final void updateText() {
			String text = tag.content;
			textView.setText(text);
		}
	}
}
