package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.d.a.a.h;

import org.json.JSONObject;

public final class ObjectiveUpdateHandler extends h {

	@Override
	public void a(int statusCode, e_2[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		response.toString();
	}

	@Override
	public void a(int statusCode, e_2[] headers, String responseBody, Throwable error) {
		super.a(statusCode, headers, responseBody, error);
	}

}
