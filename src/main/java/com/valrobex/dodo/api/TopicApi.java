/*
 * Static wrappers for the topic and moment ("ground") endpoints. Each method puts the current user
 * id and its arguments into a string map, sends it through ApiClient, and maps the reply onto a
 * Callback. Most build an anonymous JsonHttpResponseHandler: it reports true, or the raw JSON for
 * the comment methods, on a JSON-object success, and routes JSON error bodies through the string
 * failure overload. removeTopic, removeTopicComment and reportComment reuse named handler classes,
 * and getTopicGroup goes through ApiClient.request. toEncodedMap builds the
 * local-path-to-upload-key map in the shape PublishTopicTask and UploadTask take.
 */
package com.valrobex.dodo.api;

import cz.msebera.android.httpclient.Header;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.topic.model.TopicGroupModel;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.ImageUploader;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no state; every request reads the user id from CurrentUser at call time.
 */
public final class TopicApi {

    /**
     * 点赞/取消点赞
     *
     * @param topic
     * @param callback
     */
    public static void zanTopic(@NonNull TopicStatusModel topic, final Callback<Boolean> callback) {
        // Sends id, topic_id and an action chosen from topic.zan, so one call either likes or
        // unlikes depending on the model's current value.
        HashMap<String, String> params = new HashMap<>();
        // The returned instance is discarded; the id comes from the static getUserId.
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("topic_id", topic.id);
        // zan 0 sends "zan", and any other value, including negatives, sends "cancel". The model's
        // zan field is not changed here.
        params.put("action", topic.zan == 0 ? "zan" : "cancel");
        ApiClient.post("http://api.server.example/topic/zan", params, new JsonHttpResponseHandler() {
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
                // String.valueOf turns a null error body into the text "null", so this overload
                // never hands the callback a null message.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * 举报topic
     *
     * @param topic_id
     * @param callback
     */
    public static void reportTopic(@NonNull String topic_id, final Callback<Boolean> callback) {
        // Posts id and topic_id. The reply body is ignored, and a JSON-object reply is reported as
        // true.
        HashMap<String, String> params = new HashMap<>();
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("topic_id", topic_id);
        ApiClient.post("http://api.server.example/topic/report", params, new JsonHttpResponseHandler() {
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
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * 评论
     *
     * @param topic_id
     * @param content
     * @param reply_to nullable
     * @param callback
     */
    public static void replyTopic(@NonNull String topic_id, @NonNull String content,
                                  @Nullable String reply_to, final Callback<JSONObject> callback) {
        // On success the whole JSON reply is passed to the callback, so the caller reads the new
        // comment's data from it.
        HashMap<String, String> params = new HashMap<>();
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("topic_id", topic_id);
        params.put("content", content);
        // reply_to is sent only when non-null; otherwise the key is absent rather than empty.
        if (reply_to != null) {
            params.put("reply_to", reply_to);
        }
        ApiClient.post("http://api.server.example/topic/reply", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * 点赞/取消点赞
     *
     * @param topic
     * @param callback
     */
    public static void zanMoment(@NonNull TopicStatusModel topic, final Callback<Boolean> callback) {
        // Same toggle as zanTopic against the moment endpoint. The moment is keyed by message_id,
        // with action "1" when zan is 0 and "0" otherwise.
        HashMap<String, String> params = new HashMap<>();
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("message_id", topic.id);
        params.put("action", topic.zan == 0 ? "1" : "0");
        ApiClient.post("http://api.server.example/ground/zan", params, new JsonHttpResponseHandler() {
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
                // A null JSON error body reaches the callback as the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * 删除moment
     *
     * @param moment_id
     * @param callback
     */
    public static void deleteMoment(@NonNull String moment_id, final Callback<Boolean> callback) {
        HashMap<String, String> params = new HashMap<>();
        CurrentUser.getInstance();
        // This endpoint takes the user id under user_id rather than id, and the moment under
        // moment_id.
        params.put("user_id", CurrentUser.getUserId());
        params.put("moment_id", moment_id);
        ApiClient.post("http://api.server.example/ground/delete", params, new JsonHttpResponseHandler() {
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
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * 举报moment
     *
     * @param moment_id
     * @param callback
     */
    public static void reportMoment(@NonNull String moment_id, final Callback<Boolean> callback) {
        // Posts id and moment_id; success and failure are handled the same way as in reportTopic.
        HashMap<String, String> params = new HashMap<>();
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("moment_id", moment_id);
        ApiClient.post("http://api.server.example/ground/report", params, new JsonHttpResponseHandler() {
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
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    /**
     * 删除topic
     *
     * @param topic_id
     * @param callback
     */
    public static void removeTopic(@NonNull String topic_id, final Callback<Boolean> callback) {
        // Goes to a different host from the other calls and uses the keys userID and topicID.
        // DeleteTopicCallback reports true on any JSON-object reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", CurrentUser.getUserId());
        params.put("topicID", topic_id);
        ApiClient.post("http://api.app.example/topic/deleteTopic", params, new DeleteTopicCallback(callback));
    }

    /**
     * 删除topic评论
     *
     * @param reply_id
     * @param callback
     */
    public static void removeTopicComment(@NonNull String reply_id, final Callback callback) {
        // Keys are user_id and reply_id; DeleteCommentHandler receives the untyped callback.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CurrentUser.getUserId());
        params.put("reply_id", reply_id);
        ApiClient.post("http://api.server.example/topic/reply/delete", params, new DeleteCommentHandler(callback));
    }

    /**
     * 举报topic评论
     *
     * @param reply_id
     * @param callback
     */
    public static void reportComment(@NonNull String reply_id, final Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getUserId());
        params.put("reply_id", reply_id);
        // Posts to the same endpoint as reportTopic but sends reply_id instead of topic_id;
        // ReportReplyHandler handles the reply.
        ApiClient.post("http://api.server.example/topic/report", params, new ReportReplyHandler(callback));
    }

    /**
     * 话题组列表
     *
     * @param callback
     */
    public static void getTopicGroup(final Callback<ArrayList<TopicGroupModel>> callback) {
        // Sends only the user id. ApiClient.request is used rather than post, and
        // ApiResponseHandler delivers the result to the callback.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", CurrentUser.getUserId());
        ApiClient.request("http://api.service.example/topicgroup", params, new ApiResponseHandler(callback));
    }

    /**
     * 本地路径 -> 上传key (跳过null)
     */
    public static HashMap<String, String> toEncodedMap(List<String> srcImgList) {
        // LinkedHashMap keeps the list order. For example, ["a.jpg", null, "b.jpg"] gives two
        // entries, a.jpg then b.jpg, each mapped to its generated key. A path repeated in the list
        // stays at its first position with the value from its last generateKey call. A null list
        // throws NullPointerException at size().
        LinkedHashMap<String, String> localOnlineMap = new LinkedHashMap<>();
        for (int i = 0; i < srcImgList.size(); i++) {
            String key = srcImgList.get(i);
            if (key != null) {
                localOnlineMap.put(key, ImageUploader.generateKey(key));
            }
        }
        return localOnlineMap;
    }

    /**
     * Comments on a moment: posts id, message_id, content and an optional reply_to, and passes the
     * server's JSON reply to the callback on success.
     */
    public static void commentMoment(@NonNull String moment_id, @NonNull String content,
                                     @Nullable String replyTo, final Callback<JSONObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        //USER
        CurrentUser.getInstance();
        params.put("id", CurrentUser.getUserId());
        params.put("message_id", moment_id);
        //CONTENT
        params.put("content", content);
        // @
        if (replyTo != null) {
            // Only a non-null replyTo is sent, under the same reply_to key that replyTopic uses.
            params.put("reply_to", replyTo);
        }
        ApiClient.post("http://api.server.example/ground/comment", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // As elsewhere in this class, a null JSON error body reaches the callback as the
                // string "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }
}
