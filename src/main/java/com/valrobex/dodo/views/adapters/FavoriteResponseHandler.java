/*
 * Receives the server's answer to a favourite toggle and shows a short toast for the outcome. It
 * holds the value that was requested and writes it into the list model only when the JSON response
 * has status 0, so the local flag follows the server. Transport failures and JSON error bodies
 * both end in the failure toast for the requested direction.
 */
package com.valrobex.dodo.views.adapters;

import cz.msebera.android.httpclient.Header;

import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.model.PositionListItemModel;

import org.json.JSONObject;

final class FavoriteResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final boolean favorite;
    final PositionListItemModel model;
    final PositionAdapter adapter;

    FavoriteResponseHandler(PositionAdapter adapter, boolean favorite, PositionListItemModel model) {
        this.adapter = adapter;
        this.favorite = favorite;
        this.model = model;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            int status = response.getInt("status");
            // Starts with the success message for the requested direction and switches to the
            // matching failure message for any nonzero status.
            int resid = favorite ?
                    R.string.job_detail_favorite_success : R.string.job_detail_cancel_favorite_success;
            if (status != 0) {
                resid = favorite ?
                        R.string.job_detail_favorite_failure : R.string.job_detail_cancel_favorite_failure;
            } else {
                model.favorite = favorite;
                new StringBuilder("onSuccess: ").append(model.favorite);
            }

            Toast.makeText(adapter.context, resid, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // A missing or non-integer "status" field ends up here, and then no toast is shown.
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers,
                             String response, Throwable throwable) {
        try {
            int resid = favorite ?
                    R.string.job_detail_favorite_failure : R.string.job_detail_cancel_favorite_failure;
            Toast.makeText(adapter.context, resid, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Routes JSON error bodies through the string overload so both failure paths show the same
        // toast; a null body becomes the text "null".
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
