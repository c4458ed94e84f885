/*
 * Static calls for profile, wealth and incomplete-item data; each builds a parameter map from
 * CurrentUser's id and sends it through ApiClient. The first two hand the parsed model or an error
 * text to the caller's Callback, turning JSON failure bodies into text so callers see a single
 * failure form; the third hands its result to ConfirmInfoCallback.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import android.support.annotation.Nullable;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.model.UserBasicInfo;
import com.valrobex.dodo.model.WealthTaskModel;
import com.valrobex.dodo.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserApi {

	public static void getUserInfo(@Nullable String userId, final Callback<UserBasicInfo> callback, boolean useRequest) {
		// A null or blank id falls back to the signed-in user, so target_id and user_id then carry
		// the same id.
		if (StringUtils.isBlank(userId)) {
			userId = CurrentUser.getInstance().getUserId();
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("target_id", userId);
		params.put("user_id", CurrentUser.getInstance().getUserId());
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A body status of 1000 is reported as a failure with the server's "message";
					// a body without an integer "status" throws and reports the exception message
					// instead.
					if(response.getInt("status")==1000){
						callback.onFailure(statusCode, response.getString("message"));
						return;
					}
					callback.onSuccess(UserBasicInfo.fromJson(response.getJSONObject("detail")));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFailure(statusCode, e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				callback.onFailure(statusCode, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Converts the JSON error body to text, or null, and reuses the string overload so
				// the callback gets a single failure call.
				onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
			}
		};
		// useRequest selects ApiClient.getSync over ApiClient.get for the same URL, parameters and
		// handler.
		if (useRequest) {
			ApiClient.getSync("http://api.careers.example/v2/user/info", params, handler);
		} else {
			ApiClient.get("http://api.careers.example/v2/user/info", params, handler);
		}
	}

	public static void getWealth(final Callback<WealthTaskModel> callback) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", CurrentUser.getInstance().getUserId());
		ApiClient.get("http://api.careers.example/user/wealth", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					callback.onSuccess(WealthTaskModel.parse(response));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFailure(statusCode, e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				callback.onFailure(statusCode, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
			}
		});
	}

	public static void getIncompleteItems(final Callback<ArrayList<String>> callback) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", CurrentUser.getInstance().getUserId());
		// The result is handled by ConfirmInfoCallback wrapping the caller's callback.
		ApiClient.post("http://api.careers.example/user/confirm/resume", params, new ConfirmInfoCallback(callback));
	}

}
