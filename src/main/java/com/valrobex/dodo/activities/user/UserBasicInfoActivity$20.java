/*
 * Receives the outcome of the avatar image upload. On success it turns the stored key into a CDN
 * URL, posts that URL with the current user's id to the basic-info endpoint, and records the URL
 * on the activity's user info.
 */
package com.valrobex.dodo.activities.user;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.ImageUploader;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;

import org.json.JSONObject;

final class UserBasicInfoActivity$20 implements UpCompletionHandler {
    final UserBasicInfoActivity activity;
    /**
     * Caller-supplied handler; the request handler forwards every success and failure to it.
     */
    final JsonHttpResponseHandler handler;

    UserBasicInfoActivity$20(UserBasicInfoActivity activity, JsonHttpResponseHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        // A missing response, a non-OK status or a null key all count as failure. The progress
        // dialog is left open with the retry text and no request is sent.
        if (info == null || !info.isOK() || key == null) {
            this.activity.progressDialog.setContent(this.activity.getString(R.string.upload_failed_and_try_again));
            return;
        }
        String avatarUrl = ImageUploader.getCdnUrl(key);
        HashMap<String, String> params = new HashMap<>();
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("avatar", avatarUrl);
        ApiClient.post("http://api.jobapp.example/v2/user/basic_info", params, new UserBasicInfoActivity$20$1(this));
        // This is set right after the post call rather than in its success callback, so it changes
        // whatever the request's outcome.
        this.activity.userInfo.avatarUrl = avatarUrl;
    }
}
