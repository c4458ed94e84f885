package com.valrobex.dodo.util;

import a.a.a.a.e_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

final class TokenResponseHandler extends com.d.a.a.h {

    final ImageUploader imageUploader;
    final com.d.a.a.h handler;

    TokenResponseHandler(ImageUploader imageUploader, com.d.a.a.h handler) {
        super();
        this.imageUploader = imageUploader;
        this.handler = handler;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            String token = response.getString("token");
            imageUploader.uploadToken = token;
            imageUploader.tokenExpiry = Calendar.getInstance().getTimeInMillis() + 7100000L;
            new StringBuilder("token = ").append(imageUploader.uploadToken);
            handler.a(statusCode, headers, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        handler.a(statusCode, headers, responseString, throwable);
    }
}
