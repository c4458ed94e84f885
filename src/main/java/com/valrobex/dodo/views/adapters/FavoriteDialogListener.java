/*
 * Handles the choice made in a position's long-press dialog: entry 0 flips the favourite flag on
 * the server and entry 1 marks the position as not of interest. These indexes must match the order
 * of the labels built in FavoriteLongClickListener.
 */
package com.valrobex.dodo.views.adapters;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

final class FavoriteDialogListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallback {
    final FavoriteLongClickListener listener;

    FavoriteDialogListener(FavoriteLongClickListener listener) {

        this.listener = listener;
    }

    @Override
    public final void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, android.view.View itemView, int which, CharSequence name) {
        switch(which) {
            case 0:
                // The requested value is the opposite of the current one; the model itself is only
                // updated by FavoriteResponseHandler once the server reports success.
                boolean favorite=!listener.model.favorite;
                final Map<String, String> params = new HashMap<String, String>();
                params.put("position_id", listener.model.id);
                params.put("position_type", String.valueOf(listener.model.type));
                params.put("user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                // The boolean is sent as "1" or "0".
                params.put("favorite", favorite ? "1" : "0");
                ApiClient.post("http://api.jobapp.example/v2/position/favorite", params, new FavoriteResponseHandler(listener.adapter, favorite, listener.model));
                break;

            case 1:
                final Map<String, String> noInterestParams = new HashMap<String, String>();
                noInterestParams.put("position_id", listener.model.id);
                ApiClient.post("http://api.jobapp.example/position/no_interest", noInterestParams, new NoInterestResponseHandler(listener.adapter));
                // The row is removed locally straight away, without waiting for the no-interest
                // request to finish; the position to remove comes from indexOf on the adapter's
                // list.
                listener.adapter.removeItem(listener.adapter.indexOf(listener.model));
                break;
        }
    }
}
