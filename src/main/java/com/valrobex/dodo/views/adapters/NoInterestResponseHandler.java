/*
 * Receives the reply to a not-interested request and takes no action on success or failure.
 * FavoriteDialogListener has already removed the row locally by the time this runs.
 */
package com.valrobex.dodo.views.adapters;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

final class NoInterestResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PositionAdapter adapter;

    NoInterestResponseHandler(PositionAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

    }

}
