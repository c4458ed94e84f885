package com.valrobex.dodo.util;

import a.a.a.a.e_2;

import org.json.JSONObject;

final class LocationUploadCallback
        extends com.d.a.a.h {
    @Override
    public final void a(int statusCode, e_2[] headers, JSONObject response) {
        new StringBuilder("Upload Location Response: ").append(response);
        LocationHelper.locationClient.stop();
    }
}
