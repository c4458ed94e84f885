/*
 * A titled block that holds a tag list for a caller-supplied list of items, with a cap on how many
 * items it can hold. The constructor reads the title, the description and a maximum count (100 if
 * absent) from XML. initView inflates the block, builds one Tag per item from its toString(), and
 * wires delete-on-tap plus an add button. The caller's list, itemMap and the tag container are
 * kept in step on every add and delete, and the add button hides once the list reaches the cap.
 * initView or setup must run before addItem has any effect.
 */
package com.valrobex.dodo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.Tag;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MultiSelectTagView<T> extends LinearLayout {
    private List<T> items;
    private TagListView tagContainer = null;
    /**
     * Maps each item's toString() to the item, so a tapped Tag, which only holds text, can be
     * resolved back to its item; items with equal strings share one entry.
     */
    private HashMap<String, T> itemMap;
    TextView titleView;
    TextView descriptionView;
    private String title;
    private String description;
    private int maxCount;

    public MultiSelectTagView(Context context) {
        this(context, null);
    }

    public MultiSelectTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSelectTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiSelectedView, defStyleAttr, 0);
        try {
            title = typedArray.getString(R.styleable.MultiSelectedView_msvTitle);
            description = typedArray.getString(R.styleable.MultiSelectedView_msvDescription);
            maxCount = typedArray.getInteger(R.styleable.MultiSelectedView_msvMaxCount, 100);
        } finally {
            typedArray.recycle();
        }
    }


    public final void setup(final Context context, @NonNull List<T> list, TagListView.DialogFactory dialogFactory, int hintTitleResId, int emptyViewHintResId) {
        // The same resource id is passed as both the empty-view hint and the empty-view title.
        initView(context, list, dialogFactory, hintTitleResId, emptyViewHintResId, emptyViewHintResId);
    }

    public final void initView(final Context context, @NonNull final List<T> list, TagListView.DialogFactory dialogFactory, int hintTitleResId, int emptyViewHintResId, int emptyViewTitleResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.block_with_title_and_description, this, true);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        titleView.setText(title);
        descriptionView.setText(description);

        final View contentView = findViewById(R.id.content_container);
        // Keeps the caller's list object itself, so additions and removals made here are visible
        // to the caller.
        items = list;
        itemMap = new HashMap<>(list.size());
        for (T t : list) {
            itemMap.put(t.toString(), t);
        }

        LinkedList<Tag> tags = new LinkedList<>();
        for (T t : list) {
            tags.add(new Tag(t.toString()));
        }

        TagListView.TagItemCallback.TagClickListener tagClickListener = new TagListView.TagItemCallback.TagClickListener() {
            @Override
            public final void onTagClick(final Tag tag) {
                // Removal happens only after the user confirms in this dialog.
                new MaterialDialog.Builder(context).title("确认要删除么?").positiveText(R.string.confirm).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public final void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        tagContainer.removeTag(tag);
                        // Removes the map entry by the tag text, then removes the returned item
                        // from the list; if no entry matches, list.remove(null) runs.
                        list.remove(itemMap.remove(tag.content));
                        updateAddVisibility();
                    }
                }).show();
            }
        };

        tagContainer = new TagListView(context, tags);
        tagContainer.setTexts(context.getString(emptyViewTitleResId), context.getString(hintTitleResId), context.getString(emptyViewHintResId));

        // With a factory, the container handles adding through it; otherwise the entered text is
        // passed to addItem as a T.
        if (dialogFactory != null) {
            tagContainer.show((ViewGroup) contentView, true, tagClickListener, null, dialogFactory);
        } else {
            tagContainer.show((ViewGroup) contentView, true, tagClickListener, new TagListView.OnTagAddListener() {
                @Override
                public final void onTagAdded(String tag) {
                    addItem((T) tag);
                }
            });
        }
        updateAddVisibility();
    }

    private void updateAddVisibility() {
        // Example: with maxCount 3 and 3 items the button is GONE, and removing one makes it
        // VISIBLE again.
        tagContainer.addButton.setVisibility(items.size() < this.maxCount ? VISIBLE : GONE);
    }

    public final void addItem(T item) {
        // Nothing happens before initView, when the list is full, or when an equal item is already
        // present.
        if (items != null && items.size() < this.maxCount && !items.contains(item)) {
            tagContainer.addTag(new Tag(item.toString()));
            items.add(item);
            itemMap.put(item.toString(), item);
            updateAddVisibility();
        }
    }

    public TagListView getTagContainer() {
        return tagContainer;
    }

}
