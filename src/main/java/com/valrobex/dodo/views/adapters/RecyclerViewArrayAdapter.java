package com.valrobex.dodo.views.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An RecyclerView Adapter that is backed by a {@link java.util.List} data source.
 * This is useful to avoid writting boilerplate code. You are initially required to provide a
 * {@link java.util.List} implementation as data source.
 *
 * @param <T>  The type of data represented by this adapter.
 * @param <VH> The type of {@link android.support.v7.widget.RecyclerView.ViewHolder} that will be used by this adapter.
 */
public abstract class RecyclerViewArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements DataUpdatable<T> {

    protected List<T> dataSource;

    /**
     * Initializes an RecyclerView Adapter that is backed by a {@link java.util.List} as data source.
     *
     * @param dataSource The data source this adapter should use
     */
    public RecyclerViewArrayAdapter(@Nullable List<T> dataSource) {
        this.dataSource = dataSource;
        if (this.dataSource == null) {
            this.dataSource = new ArrayList<>();
        }
    }

    /**
     * Adds an object to this adapter.
     *
     * @param object The object that should be added
     */
    public void add(T object) {
        dataSource.add(object);
        notifyItemInserted(getItemCount() - 1);
    }


    /**
     * Removes all objects from the data set (see {@link #dataSource})
     */
    public void clear() {
        final int size = getItemCount();
        dataSource.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }


    /**
     * Returns the object at the specified position in the data set.
     *
     * @param position The position of the object in the data set that should be returned
     */
    public T getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the position of the specified object in the array.
     *
     * @param item The object for which the position should be returned
     * @return The position of an object in the date set.
     */
    public int getPosition(T item) {
        return dataSource.indexOf(item);
    }


    /**
     * Inserts an object into the data set (see {@link #dataSource}) at the given index.
     *
     * @param object object to insert
     * @param index  position at which to insert object
     */
    public void insert(T object, int index) {
        dataSource.add(index, object);
        notifyItemInserted(index);
    }

    /**
     * Removes an object from the data set.
     *
     * @param object The object that should be removed.
     */
    public void remove(T object) {
        final int position = getPosition(object);
        removeAtIndex(position);
    }

    /**
     * Removes an object at a specified position in the data set.
     *
     * @param position The position of the item that should be removed.
     */
    public void removeAtIndex(int position) {
        dataSource.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained in this adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        Collections.sort(dataSource, comparator);
        notifyItemRangeChanged(0, getItemCount());
    }




    /*DEPRECATED!*/

    @Deprecated
    public void addDataSet(@Nullable List<T> newDataSet) {
        appendData(newDataSet);
    }

    @Deprecated
    public void setDataSet(@Nullable List<T> dataSource) {
        resetData(dataSource);
    }

    /*end DEPRECATED*/



    @Override
    public void appendData(List<T> appendedData) {
        if (appendedData != null) {
            final int insertBegin = dataSource.size();
            dataSource.addAll(appendedData);
            notifyItemRangeInserted(insertBegin, appendedData.size());
        }
    }

    @Override
    public void resetData(List<T> renewDataSource) {
        if (renewDataSource == dataSource) {
            renewDataSource = new ArrayList<>(renewDataSource);
        }
        dataSource.clear();
        if (renewDataSource != null) {
            dataSource.addAll(renewDataSource);
        }
        notifyDataSetChanged();
    }
}
