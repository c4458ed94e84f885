/*
 * Base RecyclerView adapter that lays out two sections one after the other, first then second. It
 * splits the view-type space into bands so that one adapter can serve both sections. Subclasses
 * supply each section's size and create and bind holders using positions local to their own
 * section. getItemCount refreshes the cached section sizes, which getItemViewType and
 * onBindViewHolder then read.
 */
package com.valrobex.dodo.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int FIRST_START = 0;
    /**
     * Each band spans MAX_COUNT types: first 0–999, footer 1000–1999 and second 2000–2999.
     * onCreateViewHolder can therefore tell the section from the type alone.
     */
    private final static int FOOTER_START = 1000;
    private final static int SECOND_START = 2000;

    private final static int MAX_COUNT = 1000;

    public int firstCount;
    private int secondCount;
    private int footerCount;

    protected abstract int getFirstCount();

    protected abstract int getSecondCount();

    protected abstract RecyclerView.ViewHolder createFirstViewHolder(ViewGroup parent);

    protected abstract void bindFirstViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder createSecondViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindSecondViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FIRST_START && viewType < FIRST_START + MAX_COUNT) {
            return createFirstViewHolder(parent);
        } else if (viewType >= FOOTER_START && viewType < FOOTER_START + MAX_COUNT) {
            return null;
        } else if (viewType >= SECOND_START && viewType < SECOND_START + MAX_COUNT) {
            // Subtracts the band start so the subclass receives its own type back: 2003 becomes 3.
            return createSecondViewHolder(parent, viewType - SECOND_START);
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (firstCount > 0 && position < firstCount) {
            bindFirstViewHolder(holder, position);
        } else if (secondCount > 0 && position - firstCount < secondCount) {
            bindSecondViewHolder(holder, position - firstCount);
        }
    }

    @Override
    public final int getItemCount() {
        firstCount = getFirstCount();
        secondCount = getSecondCount();
        // footerCount is reset to zero here, so the count is just the two section sizes.
        footerCount = 0;

        return firstCount + secondCount + footerCount;
    }

    @Override
    public final int getItemViewType(int position) {
        if (firstCount > 0 && position < firstCount) {
            return FIRST_START + validateViewType(0);
        } else if (secondCount > 0 && position - firstCount < secondCount) {
            return SECOND_START + validateViewType(getSecondViewType(position - firstCount));
        } else {
            return FOOTER_START + validateViewType(0);
        }
    }

    /**
     * Rejects types outside 0 to MAX_COUNT-1, so a subclass's type can never spill into another
     * band.
     */
    private static int validateViewType(int viewType) {
        if (viewType < 0 || viewType >= MAX_COUNT) {
            throw new IllegalStateException("viewType must be between 0 and " + MAX_COUNT);
        }
        return viewType;
    }

    protected int getSecondViewType(int position) {
        return 0;
    }
}
