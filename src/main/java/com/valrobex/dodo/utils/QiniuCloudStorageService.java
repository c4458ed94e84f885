/*
 * Uploads images to cloud storage through the Qiniu SDK, using a lazily created singleton that
 * caches one upload token with its expiry time. uploadImage uses the cached token while it has at
 * least 20 minutes left. Otherwise it calls updateToken, which fetches a new token for the given
 * image type, stores it and retries the upload. uploadImages uploads a map of keys to file paths
 * one at a time and reports once to the caller's callback. Static helpers build file keys, public
 * file URLs and thumbnail URLs.
 */
package com.valrobex.dodo.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QiniuCloudStorageService {
    private static final String TAG = "QiniuService";
    /**
     * Base prepended to file keys by getFileURL.
     */
    private static final String QiniuDomain = "http://cdn.jobapp.example/";

    private static QiniuCloudStorageService instance = null;
    /**
     * One cached token serves uploads of both image types; setToken replaces the token and its
     * expiry together.
     */
    private String token = null;
    private long tokenExpiresTimeInMillisecond;

    private QiniuCloudStorageService() {

    }

    public static QiniuCloudStorageService getInstance() {
        if (instance == null) {
            instance = new QiniuCloudStorageService();
        }
        return instance;
    }

    /**
     * @return thumbnail url
     */
    public static String getImageThubnailURL(String imageUrl, int width, int height) {
        // Appends an image-processing query with the given width and height to the stored image
        // URL.
        return imageUrl + "?imageView2/1/w/" + width + "/h/" + height;
    }

    /**
     * @return file key
     */
    public static String generateFileKey(String filePath, String userId) {
        // Joins user id, file path and the current time in milliseconds with underscores, so
        // re-uploading the same path gives a new key instead of overwriting.
        return userId + "_" + filePath + "_" + Calendar.getInstance().getTimeInMillis();
    }

    /**
     * @return file url
     */
    public static String getFileURL(String key) {
        return QiniuDomain + key;
    }

    /**
     * @param fileKeyPathPairs map of file key and path
     * @param completionCallback callback
     */
    public void uploadImages(@NonNull final ImageType imageType,
                             @NonNull HashMap<String, String> fileKeyPathPairs,
                             @NonNull final UpCompletionHandler completionCallback) {
        // The loop walks the map's own entry set, so each uploaded entry is removed from the
        // caller's map; after a failure, the failed entry and any not yet reached stay in it.
        uploadImages(imageType, fileKeyPathPairs.entrySet(), completionCallback);
    }

    private void uploadImages(@NonNull final ImageType imageType,
                              @NonNull final Set<Map.Entry<String, String>> fileKeyPathPairs,
                              @NonNull final UpCompletionHandler completionCallback)  {
        final Iterator<Map.Entry<String, String>> iterator = fileKeyPathPairs.iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, String> entry= iterator.next();
            uploadImage(imageType, entry.getKey(), entry.getValue(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // The first failed upload ends the chain: its key and info go to the caller,
                    // and the rest are skipped.
                    if (!info.isOK()) {
                        completionCallback.complete(key, info, res);
                        return;
                    }
                    // Removing the finished entry lets the recursive call below start over with a
                    // fresh iterator at the next pending file.
                    iterator.remove();
                    if (iterator.hasNext()) {
                        Log.e(TAG, "complete + 1");
                        uploadImages(imageType, fileKeyPathPairs, completionCallback);
                    } else {
                        // After the last upload, the caller gets the key and response of that last
                        // file only.
                        completionCallback.complete(key, info, res);
                    }
                }
            }, null);
        } else {
            // An empty map completes at once with all arguments null, so callbacks must accept a
            // null ResponseInfo.
            completionCallback.complete(null, null, null);
        }
    }

    /**
     * @param key the same key will override the already uploaded file
     * @param filePath file path
     * @param completionCallback callback
     */
    public void uploadImage(@NonNull ImageType imageType,
                            @NonNull String key,
                            @NonNull String filePath,
                            @NonNull UpCompletionHandler completionCallback,
                            @Nullable UpProgressHandler progressHandler) {
        uploadImage(imageType, key, new File(filePath), completionCallback, progressHandler);
    }

    /**
     * @param key the same key will override the already uploaded file
     * @param file image file
     * @param completionCallback callback
     */
    public void uploadImage(@NonNull final ImageType imageType,
                            @NonNull final String key,
                            @NonNull final File file,
                            @NonNull final UpCompletionHandler completionCallback,
                            @Nullable final UpProgressHandler progressHandler) {
        // reuse the token only while it stays valid for at least 20 more minutes
        if ( token != null &&
                (tokenExpiresTimeInMillisecond - Calendar.getInstance().getTimeInMillis()) >= (20 * 60000)) {
            // A token stored by setToken expires 7,100,000 ms (about 118 minutes) later, so this
            // branch reuses it for about 98 minutes before a refresh.
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file,
                    key,
                    token,
                    completionCallback,
                    new UploadOptions(null, null, false,
                            progressHandler, null));
        } else {
            updateToken(imageType, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // After the token is stored, the upload is retried through this same method,
                    // which now takes the branch above.
                    uploadImage(imageType, key, file, completionCallback, progressHandler);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // A failed token request is reported as an invalid-token ResponseInfo, so the
                    // caller sees it through the usual completion callback.
                    completionCallback.complete(key, ResponseInfo.invalidToken("token request failed"), null);
                }
            });
        }
    }

    /**
     * Update Upload Token from server, and set to local
     * @param callback token callback
     */
    public void updateToken(ImageType imageType, final JsonHttpResponseHandler callback) {
        String url = null;
        // Each ImageType asks the token endpoint for its own kind of token; the request carries no
        // extra parameters.
        switch (imageType) {
            case IMAGE:
                url = "http://api.jobapp.example/uploadToken?type=image";
                break;
            case AVATAR:
                url = "http://api.jobapp.example/uploadToken?type=avatar";
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        ApiClient.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A reply without a string "token" field goes to onFailure with the reply
                    // text, and the old token stays in place.
                    setToken(response.getString("token"));
                    callback.onSuccess(statusCode, headers, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(statusCode, headers, response.toString(), e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Both failure forms reach the caller's string-based onFailure, which is the one
                // uploadImage overrides.
                callback.onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * set UpToken to local and its expires time
     */
    private void setToken(String newToken) {
        this.token = newToken;
        // The expiry is set locally as now plus 7100 seconds, not read from the reply.
        this.tokenExpiresTimeInMillisecond = Calendar.getInstance().getTimeInMillis() + 7100 * 1000;
        Log.e(TAG, "token updated");
    }

    public enum ImageType {
        IMAGE,
        AVATAR
    }
}
