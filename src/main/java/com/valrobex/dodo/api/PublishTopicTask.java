/*
 * Runs as the completion hook of a Qiniu image upload and then publishes a topic. When the upload
 * result is OK or absent, it builds request parameters from the current user id, group, text,
 * anonymity flags and the CDN URLs of the images, and posts them. The constructor fixes all
 * inputs. imageMap must already map each local path in imagePaths to its upload key, the shape
 * TopicApi.toEncodedMap returns. Both an upload failure and the post's outcome are reported
 * through callback.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.util.ImageUploader;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class PublishTopicTask implements UpCompletionHandler {
    final String groupId;
    final String content;
    final boolean anonymous;
    final boolean marked;
    /**
     * Local image paths; the order here sets the order of the "images" parameter.
     */
    final List imagePaths;
    /**
     * Local path to upload key; read once per path when the request is built.
     */
    final HashMap imageMap;
    final Callback callback;

    /**
     * @param groupId
     * @param content
     * @param anonymous
     * @param marked
     * @param imagePaths local url
     * @param imageMap   local url to key
     * @param callback
     */
    public PublishTopicTask(String groupId, String content,
                            boolean anonymous, boolean marked, List imagePaths, HashMap imageMap,
                            Callback callback) {
        this.groupId = groupId;
        this.content = content;
        this.anonymous = anonymous;
        this.marked = marked;
        this.imagePaths = imagePaths;
        this.imageMap = imageMap;
        this.callback = callback;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // A null info is treated as success. Only a non-OK upload stops here, passing Qiniu's
        // status code and error text.
        if (info != null && !info.isOK()) {
            callback.onFailure(info.statusCode, info.error);
            return;
        }
        RequestParams params = new RequestParams();
        // The returned instance is discarded; the id comes from the static getUserId.
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("group_id", this.groupId);
        params.put("content", this.content);
        // marked, anonymous, real
        int action = 0;
        params.put("anonymous", this.anonymous?1:0);
        // marked outranks anonymous. With marked=true and anonymous=true, the request sends
        // anonymous=1 and action=2; anonymous alone sends action=1; neither sends action=0.
        if (this.marked) {
            action = 2;
        } else if (this.anonymous) {
            action = 1;
        }
        params.put("action", action);
        List<String> cdnPaths = new ArrayList<>();
        // Walks imagePaths rather than the map, so the URLs keep the caller's order. The key
        // argument passed to complete is not used.
        for (String imagePath : (List<String>) this.imagePaths) {
            String imageKey = (String) this.imageMap.get(imagePath);
            cdnPaths.add(ImageUploader.getCdnUrl(imageKey));
        }
        params.put("images", cdnPaths);
        // The inner handler reports true on a JSON-object reply. A JSON error body is turned into
        // text, or null, and routed through the string failure overload.
        ApiClient.post("http://api.server.example/topic/add", params, new JsonHttpResponseHandler() {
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
                // Delegates to this handler's own string overload, so the base call and the
                // callback run there with the serialized body.
                onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
            }
        });
    }
}
