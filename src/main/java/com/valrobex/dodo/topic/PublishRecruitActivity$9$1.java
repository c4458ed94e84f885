/*
 * Response handler for the recruit post request. When a JSONObject response arrives, it
 * broadcasts the new-recruit event and closes the screen. When a Throwable error
 * arrives, it shows a long publish_position_failed toast and leaves the activity open so the user
 * can try again.
 */
package com.valrobex.dodo.topic;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class PublishRecruitActivity$9$1 extends JsonHttpResponseHandler {
    final PublishRecruitActivity$9 parent;

    PublishRecruitActivity$9$1(PublishRecruitActivity$9 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Intent intent = new Intent();
        intent.setAction("com.dodo.local_broadcast.event_filter_post_new_recruit");
        // LocalBroadcastManager delivers only to receivers inside this app's process, and the
        // broadcast is sent before finish() runs.
        LocalBroadcastManager.getInstance(this.parent.activity).sendBroadcast(intent);
        this.parent.activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Toast.makeText(this.parent.activity, R.string.publish_position_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        Toast.makeText(this.parent.activity, R.string.publish_position_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        Toast.makeText(this.parent.activity, R.string.publish_position_failed, Toast.LENGTH_LONG).show();
    }
}
