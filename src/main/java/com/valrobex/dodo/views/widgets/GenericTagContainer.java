/*
 * Lays out a list of Tag objects as tag views in a FlowLayout, optionally followed by an "add tag"
 * view that opens a text-entry dialog. The list and the container stay in step: tag views come
 * first in list order and the add view stays last, so a list index doubles as a child index. A
 * setup overload must run before any add, remove or reset, because it inflates the container those
 * calls touch. GenericTagView builds one tag's view and wires its click, selection and long-click
 * behaviour.
 */
package com.valrobex.dodo.views.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.Tag;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class GenericTagContainer {

    public interface OnTagAddListener {
        void onTagAdd(String tag);
    }

    private static final String TAG = "GenericTagContainer";

    private Context context = null;
    /**
     * The caller's own list; addTag, removeItem and setTags change it in place, so the caller sees
     * those changes.
     */
    private List<Tag> tags = null;
    private FlowLayout tagContainer = null;
    private boolean showAddTag = false;
    private GenericTagView.OnTagClickListener onItemClickListener = null;
    private GenericTagView.OnTagLongClickListener onItemLongClickListener = null;
    private OnTagAddListener onTagAddListener = null;

    public GenericTagContainer(@NonNull Context context, @NonNull List<Tag> tags) {
        this.tags = tags;
        this.context = context;
    }

    /**
     * Each shorter overload fills the omitted arguments with false or null and ends in the
     * five-argument setup.
     */
    public void setup(@NonNull ViewGroup rootView,
                      @Nullable GenericTagView.OnTagClickListener onItemClickListener) {
        setup(rootView, onItemClickListener, null);
    }

    public void setup(@NonNull ViewGroup rootView,
                      @Nullable GenericTagView.OnTagClickListener onItemClickListener,
                      @Nullable OnTagAddListener onTagAddListener) {
        setup(rootView, false, onItemClickListener, onTagAddListener);
    }

    public void setup(@NonNull ViewGroup rootView,
                      @Nullable GenericTagView.OnTagClickListener onItemClickListener,
                      @Nullable OnTagAddListener onTagAddListener,
                      @Nullable GenericTagView.OnTagLongClickListener onItemLongClickListener) {
        setup(rootView, false, onItemClickListener, onTagAddListener, onItemLongClickListener);
    }

    public void setup(@NonNull ViewGroup rootView, boolean showAddTag,
                      @Nullable GenericTagView.OnTagClickListener onItemClickListener) {
        setup(rootView, showAddTag, onItemClickListener, null);
    }

    public void setup(@NonNull ViewGroup rootView, boolean showAddTag,
                      @Nullable GenericTagView.OnTagClickListener onItemClickListener,
                      @Nullable OnTagAddListener onTagAddListener) {
        setup(rootView, showAddTag, onItemClickListener, onTagAddListener, null);
    }


    public void setup(@NonNull ViewGroup rootView, boolean showAddTag,
                      @Nullable GenericTagView.OnTagClickListener onItemClickListener,
                      @Nullable OnTagAddListener onTagAddListener,
                      @Nullable GenericTagView.OnTagLongClickListener onItemLongClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
        this.showAddTag = showAddTag;
        // The container is inflated before setupViews fills it. The add-tag listener is stored
        // afterwards, which works because it is only read when the dialog's confirm button is
        // pressed.
        initViews(context, rootView);
        setupViews();
        this.onTagAddListener = onTagAddListener;
    }

    private void initViews(@NonNull Context context, @NonNull ViewGroup rootView) {
        // Inflating with rootView as parent attaches the layout to it and returns rootView, so the
        // container is then found by ID inside it.
        tagContainer = (FlowLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_generic_tag_container, rootView)
                .findViewById(R.id.generic_tag_container);
    }

    /**
     * The tag must be in the list; its list index serves as the child index, which matches only
     * because tag views come first in list order.
     */
    public void removeItem(Tag tag) {
        int index = tags.indexOf(tag);
        tagContainer.removeViewAt(index);
        tags.remove(index);
    }

    private void setupViews() {
        // Drops earlier children so that a rebuild from setTags starts empty.
        tagContainer.removeAllViews();
        if (tags != null) {
            for (Tag tag : tags) {
                addTagToLayout(tag, false);
            }
        }
        //to add new tag
        if (showAddTag) {
            // The add view hides its number, is not selectable and has no long-click; a click on
            // it opens the add-tag dialog.
            tagContainer.addView(new GenericTagView(context,
                    new Tag(context.getText(R.string.user_center_add_tag).toString(), false, -1),
                    false, false, new GenericTagView.OnTagClickListener() {
                @Override
                public void onTagClick(Tag tag) {
                    showAddTagDialog();
                }
            }).getView());
        }
    }

    /**
     * Only collects text: the entered string, even an empty one, goes to onTagAddListener. Nothing
     * is added unless the listener does so itself, for example through addTag.
     */
    public void showAddTagDialog() {
        new MaterialDialog.Builder(context)
                .title(R.string.activity_tags_add_tag)
                .customView(R.layout.dialog_custom_view_add_tag, false)
                .positiveText(R.string.activity_tags_add_confirm)
                .negativeText(R.string.activity_tags_add_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        MaterialEditText editText = (MaterialEditText) dialog.findViewById(R.id.add_tag);
                        String tagText = editText.getText().toString();
                        if (onTagAddListener != null) {
                            onTagAddListener.onTagAdd(tagText);
                        }
                    }
                })
                .show();
    }

    private void addTagToLayout(@NonNull Tag tag, boolean addToFirst) {
        if (addToFirst) {
            tagContainer.addView(new GenericTagView(context, tag, onItemClickListener,
                    onItemLongClickListener).getView(), 0);
        } else {
            // Appended tags go before the add view when it exists. During setupViews the add view
            // is not yet present, so with three tags the counts 0, 1 and 2 stay below size 3.
            // Later, addTag has already put a fourth tag in the list, so with the add view present
            // a count of 4 is not below size 4 and drops to 3, just ahead of the add view.
            int index = tagContainer.getChildCount();
            if (showAddTag && index >= tags.size()) {
                index--;
            }
            tagContainer.addView(new GenericTagView(context, tag, onItemClickListener,
                    onItemLongClickListener).getView(), index);
        }
    }

    public View getView() {
        return tagContainer;
    }

    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    public Boolean addTagToFirst(Tag tag) {
        return addTag(tag, true);
    }

    private Boolean addTag(Tag tag, boolean toFirst) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        // Duplicates are judged by Tag equality; a duplicate shows a long toast, changes nothing
        // and returns false.
        if (tags.contains(tag)) {
            Context context = this.context;
            Toast.makeText(context, "已存在该标签", Toast.LENGTH_LONG).show();
            return false;
        } else {
            // The list is changed before addTagToLayout runs, because its index check compares the
            // child count with a list size that includes the new tag.
            if (toFirst)
                tags.add(0, tag);
            else
                tags.add(tag);
            Log.v(TAG, "!tags.contains(tag) = " + !tags.contains(tag));
            addTagToLayout(tag, toFirst);
            return true;
        }

    }

    /**
     * Copies into the existing list instead of replacing it, then rebuilds every view, so setup
     * must already have run.
     */
    public void setTags(List<Tag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        setupViews();
    }


    /**
     * Wraps one inflated view that shows a tag's text and mark count, with selection shown through
     * the view's selected state.
     */
    public static class GenericTagView {
        private View tagView = null;
        private TextView tagTextView = null;
        private TextView tagNumberView = null;
        private Tag tag = null;

        private static final String TAG = "GenericTagView";

        public GenericTagView(@NonNull final Context context, @NonNull final Tag tag,
                              final boolean showNumber, final boolean selectable,
                              @Nullable final OnTagClickListener onClickListener,
                              @Nullable final OnTagLongClickListener onLongClickListener) {
            this.tag = tag;
            findViews(context);
            if (!showNumber) {
                tagNumberView.setVisibility(View.GONE);
            }
            setupViews();
            if (onClickListener != null) {
                this.tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click on a selectable view first flips its selected state, then runs
                        // the listener. updateUI then reloads number and text from the tag, which
                        // picks up changes the listener made, such as DefaultOnTagClickListener's
                        // count change.
                        if (selectable) {
                            setSelected(!isSelected());
                        }
                        onClickListener.onTagClick(tag);
                        updateUI();
                    }
                });
                // With a click listener, selection starts from the tag's mark; without one, the
                // view is always selected and clicks do nothing.
                setSelected(tag.isMarked);
            } else {
                setSelected(true);
            }

            if (onLongClickListener != null) {
                this.tagView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onLongClickListener.onTagLongClick(tag, context);
                        // Returning true consumes the long press, so it does not also count as a
                        // click.
                        return true;
                    }
                });
            }
        }

        public GenericTagView(@NonNull Context context, @NonNull Tag tag,
                              @Nullable OnTagClickListener onClickListener) {
            // The shorter constructors default to showing the number and being selectable.
            this(context, tag, true, true, onClickListener);
        }

        public GenericTagView(@NonNull Context context, @NonNull Tag tag,
                              @Nullable OnTagClickListener onClickListener,
                              @Nullable OnTagLongClickListener onLongClickListener) {
            this(context, tag, true, true, onClickListener, onLongClickListener);
        }

        public GenericTagView(@NonNull Context context, @NonNull Tag tag, boolean showNumber,
                              boolean selectable, @Nullable OnTagClickListener onClickListener) {
            this(context, tag, showNumber, selectable, onClickListener, null);
        }

        private void findViews(@NonNull Context context) {
            // Inflated without a parent; the view gets its layout params when the container adds
            // it.
            tagView = LayoutInflater.from(context)
                    .inflate(R.layout.item_layout_generic_tag_view, null);
            tagNumberView = (TextView) tagView.findViewById(R.id.tag_number);
            tagTextView = (TextView) tagView.findViewById(R.id.tag_text);
        }

        private void setupViews() {
            updateTagText();
            updateMarkedNumber();

        }

        public View getView() {
            return tagView;
        }

        public boolean isSelected() {
            return tagView.isSelected();
        }

        public void setSelected(boolean isSelected) {
            tagView.setSelected(isSelected);
        }

        public void setMarkedNumber(int number) {
            if (number > 0) {
                // Converted to a string because setText with an int would treat the number as a
                // string resource ID. Zero or negative counts hide the number view.
                tagNumberView.setText("" + number);
                tagNumberView.setVisibility(View.VISIBLE);
            } else {
                tagNumberView.setVisibility(View.GONE);
            }
        }

        public void setTagText(String tagText) {
            tagTextView.setText(tagText);
        }

        public void updateMarkedNumber() {
            setMarkedNumber(tag.markCount);
        }

        public void updateTagText() {
            setTagText(tag.content);
        }

        public void updateUI() {
            setSelected(isSelected());
            updateMarkedNumber();
            updateTagText();
        }

        public interface OnTagClickListener {
            void onTagClick(Tag tag);
        }

        public interface OnTagLongClickListener {
            void onTagLongClick(Tag tag, Context context);
        }

        /**
         * A long press shows a dialog with a single remove item, and choosing that item, index 0,
         * calls removeTag.
         */
        public static abstract class DefaultOnTagLongClickListener implements OnTagLongClickListener {

            protected abstract void removeTag(Tag tag);

            @Override
            public void onTagLongClick(final Tag tag, Context context) {
                new MaterialDialog.Builder(context)
                        .items(context.getString(R.string.activity_tags_remove))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which,
                                                    CharSequence text) {
                                if (which == 0) {
                                    removeTag(tag);
                                }
                            }
                        }).show();
            }
        }

        public static abstract class DefaultOnTagClickListener implements OnTagClickListener {
            @Override
            public void onTagClick(Tag tag) {
                // The mark and the count move together. An unmarked tag with count 3 becomes
                // marked with count 4, and another click returns it to unmarked with count 3.
                // notifyServer receives the tag after both changes.
                if (tag.isMarked)
                    tag.markCount--;
                else
                    tag.markCount++;
                tag.isMarked = !tag.isMarked;
                notifyServer(tag);
            }

            protected abstract void notifyServer(Tag tag);
        }
    }
}
