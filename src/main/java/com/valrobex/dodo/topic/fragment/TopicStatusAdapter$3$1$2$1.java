/*
 * Runs after a topic deletion succeeds. It removes the row from the adapter's list, tells the
 * RecyclerView adapter about the change, asks the fragment to refresh its topics and shows a
 * success Snackbar.
 */
package com.valrobex.dodo.topic.fragment;

import android.support.design.widget.Snackbar;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;

final class TopicStatusAdapter$3$1$2$1 implements Callback {
    final TopicStatusAdapter$3$1$2 deleteDialog;

    TopicStatusAdapter$3$1$2$1(TopicStatusAdapter$3$1$2 deleteDialog) {
        this.deleteDialog = deleteDialog;
    }

    @Override
    public final void onSuccess(Object response) {
        // The position is the one captured at the long press, so this relies on the list not
        // having shifted since then.
        this.deleteDialog.menuListener.longClickListener.adapter.items.remove(this.deleteDialog.menuListener.longClickListener.position);
        this.deleteDialog.menuListener.longClickListener.adapter.notifyItemRemoved(this.deleteDialog.menuListener.longClickListener.position);
        // Removing one item moves every later row up by one, so rows from the removed position
        // onward are rebound to refresh their positions. The count passed is the whole remaining
        // item count.
        this.deleteDialog.menuListener.longClickListener.adapter.notifyItemRangeChanged(this.deleteDialog.menuListener.longClickListener.position, this.deleteDialog.menuListener.longClickListener.adapter.getItemCount());
        this.deleteDialog.menuListener.longClickListener.adapter.fragment.refreshTopics(null, false);
        // A Snackbar needs a view to attach to, so it is shown only while the fragment is added
        // and has a view.
        if (this.deleteDialog.menuListener.longClickListener.adapter.fragment.isAdded() && this.deleteDialog.menuListener.longClickListener.adapter.fragment.getView() != null) {
            Snackbar.make(this.deleteDialog.menuListener.longClickListener.adapter.fragment.getView(), this.deleteDialog.menuListener.longClickListener.adapter.fragment.getString(R.string.item_remove_success), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
