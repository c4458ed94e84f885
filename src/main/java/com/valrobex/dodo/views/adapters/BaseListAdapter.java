/*
 * Keeps a RecyclerView adapter's rows in one mutable list and pairs each list change with the
 * matching RecyclerView notification, so subclasses only need to create and bind view holders. The
 * list passed in is held by reference rather than copied, and a null list is replaced by an empty
 * one, so items is never null after construction. Single-item methods send precise insert and
 * remove events. setItems appends and reports the inserted range, while appendItems replaces
 * everything and reports a full data change.
 */
package com.valrobex.dodo.views.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 此Adapter作为基类，仅实现List<T>数据的操作支持
 * 并派生出适用于RecyclerView的Adapter基类
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ListUpdater<T> {
    public List<T> items;

    public BaseListAdapter(@Nullable List<T> items) {
        this.items = items;
        if(this.items == null) {
            this.items = new ArrayList<T>();
        }
    }

    /**
     * add one element to the end of the array list
     */
    public void addItem(T newData){
        items.add(newData);
        // After the add the new item is last, so getItemCount()-1 is its position; for example, 3
        // items become 4 and position 3 is reported.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift; ids are not stable
        // across inserts or removals.
        return position;
    }

    public final int indexOf(T item) {
        return items.indexOf(item);
    }

    public void addItem(T newData, int position) {
        items.add(position, newData);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void setItems(@Nullable List<T> newItems) {
        if(newItems != null) {
            // Captured before addAll: with 5 existing items and 3 new ones, positions 5 to 7 are
            // reported as inserted.
            int startIndex = items.size(); // The start position of add items
            int itemsCount = newItems.size(); // the number of add items
            items.addAll(newItems);
            notifyItemRangeInserted(startIndex, itemsCount);
        }
    }

    /**
     * replace all origin elements
     */
    @Override
    public final void appendItems(@Nullable List<T> newItems) {
        // Clearing comes first, so a null argument leaves the list empty; notifyDataSetChanged
        // then rebinds every row because no finer-grained change is known.
        items.clear();
        if(newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }
}
