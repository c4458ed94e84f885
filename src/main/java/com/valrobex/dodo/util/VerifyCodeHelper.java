/*
 * Requests a phone verification code, as text or voice, after checking for a network connection.
 * State sits in static fields shared by all calls: the last button used, the code returned by the
 * server, the send time and the countdown timer.
 */
package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyCodeHelper {

	private static CodeCountDownTimer countdownTimer = null;
	private static Button button;
	private static String verifyCode = null;

	private static long lastSendTime = 0;



	public static void sendVerifyCode(final Button sendCode, String phoneNumber, final int codeType) {
		ConnectivityManager cm = (ConnectivityManager) sendCode.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// With no active or available network, a toast is shown and nothing is sent or stored.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			Toast.makeText(sendCode.getContext(), R.string.network_no_link_title, Toast.LENGTH_SHORT).show();
			return;
		}
		button = sendCode;
		HashMap<String, String> params = new HashMap<>();
		params.put("phone", phoneNumber);
		// code type 1 requests a voice code, otherwise a text code
		String url = codeType == 1 ? "http://api.careers.example/v2/user/voice-code" : "http://api.careers.example/user/code";
		ApiClient.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Only a text code (type 0) stores the returned "code", records the send time and
				// starts a new countdown on the button; any other type's success changes no state.
				if (codeType == 0) {
					try {
						// A missing "code" is printed and verifyCode keeps its earlier value, yet
						// the countdown still starts.
						verifyCode = response.getString("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					lastSendTime = new Date().getTime();
					countdownTimer = new CodeCountDownTimer(sendCode);
					countdownTimer.start();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
