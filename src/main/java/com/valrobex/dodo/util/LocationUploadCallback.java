/*
 * Handles the server's reply to LocationHelper's position upload, stopping the shared location
 * client once a successful JSON response arrives.
 */
package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

final class LocationUploadCallback
        extends com.loopj.android.http.JsonHttpResponseHandler {
    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        new StringBuilder("Upload Location Response: ").append(response);
        // Only the success path stops the client; failure callbacks keep the parent handler's
        // behaviour.
        LocationHelper.locationClient.stop();
    }
}
