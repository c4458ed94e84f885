/*
 * Receives the result of a follow or unfollow POST started by showCompany. It updates the shared
 * static follow state in CompanyDetailFragment, shows a toast, and re-enables the button through
 * updateFollowButton.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.rey.material.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final Context context;
    final Button button;

    FollowHandler(Context context, Button button) {
        this.context = context;
        this.button = button;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        try {
            new StringBuilder("result:").append(jsonObject);
            int resultMsg = jsonObject.getInt("status");
            // The message and the flag are decided from the state before the request. For example,
            // when not following and status is 0, the follow-success text is picked and the flag
            // becomes true; a non-zero status flips it back to false and picks the follow-failure
            // text.
            int stringId = CompanyDetailFragment.isFollowing ? R.string.company_detail_cancel_following_success : R.string.company_detail_following_success;
            CompanyDetailFragment.isFollowing = !CompanyDetailFragment.isFollowing;
            if (resultMsg != 0) {
                CompanyDetailFragment.isFollowing = !CompanyDetailFragment.isFollowing;
                stringId = CompanyDetailFragment.isFollowing ? R.string.company_detail_cancel_following_failure : R.string.company_detail_following_failure;
            }

            Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so even a malformed response re-enables the button.
        CompanyDetailFragment.isRequesting = false;
        CompanyDetailFragment.updateFollowButton(button);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The flag stays as it was, so the failure text matches the action that was attempted.
        int stringId = CompanyDetailFragment.isFollowing ? R.string.company_detail_cancel_following_failure : R.string.company_detail_following_failure;
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
        CompanyDetailFragment.isRequesting = false;
        CompanyDetailFragment.updateFollowButton(button);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Routes the JSON-error variant to the string variant, so both failure paths clear
        // isRequesting.
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
