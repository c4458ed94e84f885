/*
 * Handles an objective-update response only through the base JSON handler: it holds no callback,
 * so neither success nor failure goes any further than the base class.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

public final class ObjectiveUpdateHandler extends JsonHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		response.toString();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}

}
