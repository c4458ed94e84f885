/*
 * Supplies the second part of a SectionedAdapter as an alphabetical index. The items are copied
 * into sortedItems and sorted by sort key, and buildSectionIndex splits them into groups by first
 * character, with a header row before each group. The header maps hold flat positions counted
 * after the first part's rows, and getSecondViewType, bindSecondViewHolder and the SectionIndexer
 * methods all read them, so subclasses only create and bind item rows. buildSectionIndex must run
 * before any count or bind, and the constructor runs it when items is non-null.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrobex.dodo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class SectionIndexedAdapter<T extends SectionIndexedAdapter.SortKeyed> extends SectionedAdapter implements SectionIndexer {
    public ArrayList<String> sectionLabels;
    /**
     * Maps the flat position of each header to its section index; when the first part has rows, an
     * entry is added at 0.
     */
    private HashMap<Integer, Integer> headerSectionIndex;
    /**
     * Maps each section index to the flat position of its header, the inverse of
     * headerSectionIndex.
     */
    private HashMap<Integer, Integer> sectionPositions;
    public List<T> items;
    public List<T> sortedItems;
    Context context;

    public interface SortKeyed {
        @NonNull
        String getSortKey();
    }

    public SectionIndexedAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        if (null != this.items) {
            sortedItems = new ArrayList<>(this.items);
            buildSectionIndex();
        }
    }

    /**
     * Example with no first part and keys a1, a2, b1: headers land at 0 and 3, so the rows are
     * a-header, a1, a2, b-header, b1, and sectionLabels holds a and b. With a first part, section
     * 0 is labelled ↑ at position 0 and the groups start after its rows. A key starting with '['
     * ends the scan: one # section is recorded at that position, and the remaining items get no
     * further headers. Every sort key must be non-empty, because its first character is read.
     */
    public final void buildSectionIndex() {
        headerSectionIndex = new HashMap<>();
        sectionPositions = new HashMap<>();
        sectionLabels = new ArrayList<>();
        Collections.sort(sortedItems, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                SortKeyed l = (SortKeyed) lhs;
                SortKeyed r = (SortKeyed) rhs;
                // String.compareTo orders by character code, so upper-case keys sort before
                // lower-case ones.
                return l.getSortKey().compareTo(r.getSortKey());
            }
        });
        char lastSessionKey = 0;
        int currentSection = 0;
        int realPosition = 0;
        int itemsCount = getFirstCount();
        if (itemsCount > 0) {
            sectionLabels.add("↑");
            headerSectionIndex.put(0, 0);
            sectionPositions.put(0, 0);
            ++currentSection;
            realPosition += getFirstCount();
        }
        itemsCount = sortedItems.size();
        char keyChar;
        for (int i = 0; i < itemsCount; ++i) {
            String sessionName = sortedItems.get(i).getSortKey();
            keyChar = sessionName.charAt(0);
            if (keyChar == '[') {
                headerSectionIndex.put(realPosition, currentSection);
                sectionPositions.put(currentSection, realPosition);
                sectionLabels.add("#");
                break;
            }
            if (lastSessionKey != keyChar) {
                lastSessionKey = keyChar;
                headerSectionIndex.put(realPosition, currentSection);
                sectionPositions.put(currentSection, realPosition);
                sectionLabels.add(String.valueOf(keyChar));
                ++currentSection;
                ++realPosition;
            }
            ++realPosition;
        }
    }

    @Override
    protected final int getSecondViewType(int position) {
        if (headerSectionIndex.containsKey(getFirstCount() + position)) return 100;
        return 101;
    }

    @Override
    protected final int getSecondCount() {
        int count;
        if (null == sortedItems) return 0;
        count = sortedItems.size();
        count += headerSectionIndex.size();
        // The entry at position 0 that belongs to the first part is not a row of this part, so it
        // is subtracted.
        count -= getFirstCount() > 0 ? 1 : 0;
        return count;
    }

    @Override
    protected final RecyclerView.ViewHolder createSecondViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 100) {
            View v = LayoutInflater.from(context).inflate(R.layout.index_section_title, parent, false);
            holder = new IndexSectionTitleViewHolder(v);
        } else {
            holder = createItemViewHolder(parent);
        }
        return holder;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    protected final void bindSecondViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getSecondViewType(position) == 100) {
            ((IndexSectionTitleViewHolder) holder).titleView.setText(sectionLabels.get(getSectionForPosition(getFirstCount() + position)));
        } else {
            bindItemViewHolder(holder, validateViewType(position), sortedItems.get(validateViewType(position)));
        }
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    /**
     * Turns a position in this part into an index in sortedItems by subtracting the headers up to
     * and including its own. Continuing the example, position 4 falls in section 1, so 4 - 2 = 2,
     * which is b1; when there is a first part, its extra ↑ section is added back.
     */
    private int validateViewType(int position) {
        int viewType;
        viewType = position - (getSectionForPosition(getFirstCount() + position) + 1);
        viewType += getFirstCount() > 0 ? 1 : 0;
        return viewType;
    }

    public static final class IndexSectionTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public IndexSectionTitleViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView;
        }
    }

    @Override
    public Object[] getSections() {

        // Returns no sections; the labels are kept in sectionLabels instead.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be an index that buildSectionIndex recorded.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Walks back to the nearest header at or before position, so such a header must exist.
        while (!headerSectionIndex.containsKey(position)) {
            --position;
        }
        return headerSectionIndex.get(position);
    }
}
