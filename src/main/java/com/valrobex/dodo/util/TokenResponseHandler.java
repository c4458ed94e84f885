/*
 * Handles the reply from the upload-token request for ImageUploader. On success it reads the
 * "token" field, stores it in the uploader with an expiry 7100000 ms after now, and then passes
 * the reply on to the wrapped handler. A missing token field and both kinds of HTTP failure are
 * all passed on as failures, so the wrapped handler sees one of its two callbacks.
 */
package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

final class TokenResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final ImageUploader imageUploader;
    final com.loopj.android.http.JsonHttpResponseHandler handler;

    TokenResponseHandler(ImageUploader imageUploader, com.loopj.android.http.JsonHttpResponseHandler handler) {
        super();
        this.imageUploader = imageUploader;
        this.handler = handler;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            String token = response.getString("token");
            imageUploader.uploadToken = token;
            // Stored as an absolute time. ImageUploader uses the token directly only while at
            // least 1200000 ms remain, which is 5900000 ms after fetch.
            imageUploader.tokenExpiry = Calendar.getInstance().getTimeInMillis() + 7100000L;
            new StringBuilder("token = ").append(imageUploader.uploadToken);
            // The wrapped handler runs only after the token is stored, since its success path
            // calls uploadFile again and relies on the cached token.
            handler.onSuccess(statusCode, headers, response);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without "token" becomes a failure carrying the reply's text, and the
            // uploader's token fields stay unchanged.
            handler.onFailure(statusCode, headers, response.toString(), e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        handler.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // The JSON error body is turned into text for the wrapped handler's string overload. A
        // null body becomes "null".
        handler.onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
