/*
 * Runs after a Qiniu image upload finishes and then posts a moment. The request carries the
 * current user id, the text, the CDN URLs of the images and, when given, a location. The
 * constructor fixes every input, and imageMap must map each local path in imagePaths to its upload
 * key. Both an upload failure and the post's result are reported through callback.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.model.POIModel;
import com.valrobex.dodo.util.ImageUploader;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class UploadTask implements UpCompletionHandler {
    final String content;
    final List imagePaths;
    final HashMap imageMap;
    final Callback callback;
    /**
     * Optional; when null, no location parameter is sent.
     */
    final POIModel location;

    /**
     * @param content
     * @param imagePaths local url
     * @param imageMap   local url to key
     * @param callback
     */
    public UploadTask(String content, List imagePaths, HashMap imageMap, POIModel location, Callback callback) {
        this.content = content;
        this.imagePaths = imagePaths;
        this.imageMap = imageMap;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // A null info counts as success. A non-OK upload reports Qiniu's status code and error and
        // skips the post.
        if (info != null && !info.isOK()) {
            callback.onFailure(info.statusCode, info.error);
            return;
        }
        RequestParams params = new RequestParams();
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("content", this.content);
        List<String> cdnPaths = new ArrayList<>();
        // Iterates imagePaths so the URLs keep the caller's order. The key argument of complete is
        // not used; every image's key is read from imageMap.
        for (String imagePath : (List<String>) this.imagePaths) {
            String imageKey = (String) this.imageMap.get(imagePath);
            cdnPaths.add(ImageUploader.getCdnUrl(imageKey));
        }
        params.put("images", cdnPaths);
        // When present, the location is sent as the string formatKey returns.
        if (this.location != null) {
            params.put("location", this.location.formatKey());
        }
        // A JSON-object reply is reported as true; the reply's contents are not read.
        ApiClient.post("http://api.server.example/ground/post", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body is converted to text, or null when absent, and passed to the
                // string overload above, which calls callback once for this failure.
                onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
            }
        });
    }
}
