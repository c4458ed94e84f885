package com.valrobex.dodo.views.adapters;

import a.a.a.a.e_2;

import org.json.JSONObject;

final class NoInterestResponseHandler extends com.d.a.a.h {
    final PositionAdapter adapter;

    NoInterestResponseHandler(PositionAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void a(int statusCode, e_2[] headers, JSONObject response) {

    }

    @Override
    public void a(int statusCode, e_2[] headers, String response, Throwable throwable) {

    }

}
