/*
 * Shows a two-entry dialog when a position row is long-pressed. The first entry toggles favourite
 * and the second marks dislike, and FavoriteDialogListener handles the choice.
 */
package com.valrobex.dodo.views.adapters;

import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.PositionListItemModel;

final class FavoriteLongClickListener implements View.OnLongClickListener {
    final PositionListItemModel model;
    final PositionAdapter adapter;

    FavoriteLongClickListener(PositionAdapter adapter, PositionListItemModel model) {

        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Only the first label depends on the current state: cancel-favourite when already
        // favourited, otherwise favourite. Dislike always stays at index 1.
        String[] items=model.favorite? new String[] {adapter.context.getString(R.string.cancel_favorite) , adapter.context.getString(R.string.dislike)}:
                new String[] {adapter.context.getString(R.string.favorite) , adapter.context.getString(R.string.dislike)};
        new com.afollestad.materialdialogs.MaterialDialog.Builder(adapter.context)
                .items(items)
                .itemsCallback(new FavoriteDialogListener(this))
                .show();
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
