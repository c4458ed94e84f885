/*
 * Uploads local files to cloud storage using an upload token fetched from the app's API, and
 * builds storage keys and CDN or thumbnail URLs. uploadFiles passes a map's entries to
 * uploadEntries, which uploads them one at a time through uploadFile. uploadFile either uploads at
 * once with the cached token or first asks for a new token through TokenResponseHandler. That
 * handler stores the token and its expiry in this object's package-private fields and then calls
 * uploadFile again. The token is shared by every upload through the single instance returned by
 * getInstance.
 */
package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.api.ApiClient;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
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

import org.json.JSONObject;

public final class ImageUploader {

    /**
     * Created on first call to getInstance.
     */
    private static ImageUploader instance = null;

    public static ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    private ImageUploader() {
    }

    /**
     * Package-private so TokenResponseHandler can store a fresh token here. null means no token
     * has been fetched yet.
     */
    String uploadToken = null;
    /**
     * An absolute time in epoch milliseconds, set to fetch time plus 7100000 ms.
     */
    long tokenExpiry;

    /**
     * 在图片的url后面添加长宽属性
     *
     * @param url    图片url
     * @param width  图片的宽
     * @param height 图片的高
     */
    public static String appendImageSize(String url, int width, int height) {
        // Only appends the size query. For example, ("a.jpg", 100, 200) gives
        // "a.jpg?imageView2/1/w/100/h/200".
        return url + "?imageView2/1/w/" + width + "/h/" + height;
    }

    /**
     * Builds the key from the installation id with special characters removed, the current time in
     * milliseconds, and the path's hashCode. For example, id "ab-c", time 1000 and hash 42 give
     * "abc100042". A negative hash adds a '-'.
     */
    public static String generateKey(String localPath) {
        int hashCode = localPath.hashCode();
        String installationId = InstallationId.getInstallationId(DoDoApplication.getAppContext());
        installationId = StringUtils.removeSpecialChars(installationId);
        String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        return installationId + timestamp + hashCode;

    }

    public static String getCdnUrl(String key) {
        String cdn = "http://cdn.app.example/";
        return cdn + key;
    }

    /**
     * 上传多文件的入口。
     *
     * @param files      包含key/value对的HashMap。upload key/path
     * @param onComplete 上传完成的complete
     */
    final public void uploadFiles(@NonNull @UploadType int type,
                                  @NonNull HashMap<String, String> files,
                                  @NonNull UpCompletionHandler onComplete) {
        // Passes the map's own entry set, so entries uploaded successfully are removed from the
        // caller's map.
        uploadEntries(type, files.entrySet(), onComplete);

    }

    /**
     * 按照顺序上传文件。
     * 上传的顺序从Set.iterator开始，最后一次上传的文件的UpCompletionHandler将是外部的UpCompletionHandler
     */
    private void uploadEntries(@NonNull @UploadType final int type,
                               @NonNull final Set<Map.Entry<String, String>> entries,
                               @NonNull final UpCompletionHandler onComplete) {
        // A fresh iterator is taken on every call. Because each finished entry has already been
        // removed, next() returns the first entry not yet uploaded.
        final Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            final String uploadKey = entry.getKey();
            String uploadFilePath = entry.getValue();
            UpCompletionHandler newComplete = new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                    // The first failure stops the chain. The outer handler receives the failing
                    // key and info, and the unsent entries stay in the set.
                    if (!responseInfo.isOK()) {
                        onComplete.complete(key, responseInfo, jsonObject);
                        return;
                    }
                    // Removing through the entry-set iterator deletes the mapping from the backing
                    // HashMap.
                    iterator.remove();
                    if (iterator.hasNext()) {
                        uploadEntries(type, entries, onComplete);
                    } else {
                        onComplete.complete(key, responseInfo, jsonObject);
                    }
                }
            };
            // Each file gets its own wrapping handler, so only the last successful upload, or a
            // failure, reaches onComplete.
            uploadFile(type, uploadKey, new File(uploadFilePath), newComplete, null);
        } else {
            // An empty set completes at once with all-null arguments, so callers must accept null
            // info.
            onComplete.complete(null, null, null);
        }
    }

    /**
     * 上传单个文件
     *
     * @param uploadKey  Key
     * @param file       file
     * @param onComplete complete handler
     * @param isLoading  loading handler
     */
    final public void uploadFile(@NonNull @UploadType final int type,
                                 @NonNull final String uploadKey,
                                 @NonNull final File file,
                                 @NonNull final UpCompletionHandler onComplete,
                                 @Nullable final UpProgressHandler isLoading) {
        // token剩余有效期不少于20分钟时直接上传，否则先重新获取token
        if (uploadToken != null && (Calendar.getInstance().getTimeInMillis() - tokenExpiry) <= -1200000L) {
            // the SDK's upload hosts without their fixed IPs, and no happy-dns: the system resolver (hosts file) finds them
            UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(new ServiceAddress(Zone.zone0.up.address.toString()),
                    new ServiceAddress(Zone.zone0.upBackup.address.toString()))).dns(null).build());
            // Any exception from loading the file or starting the upload is reported to onComplete
            // as a file error instead of being thrown.
            try {
                uploadManager.put(UploadKeyUtil.toUploadData(UploadKeyUtil.load(file.getPath())), uploadKey,
                        uploadToken, onComplete,
                        new UploadOptions(null, null, false, isLoading, null));
            } catch (Exception e) {
                e.printStackTrace();
                onComplete.complete(uploadKey, ResponseInfo.fileError(e), null);
            }
        } else {
            // On success this calls uploadFile again. By then the token was just stored with
            // 7100000 ms left, so the first branch runs. A failure completes with an invalid-token
            // info and no upload.
            com.loopj.android.http.JsonHttpResponseHandler jsonResponseHandler = new com.loopj.android.http.JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    onComplete.complete(uploadKey, ResponseInfo.invalidToken("upload token request failed"), null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    uploadFile(type, uploadKey, file, onComplete, isLoading);
                }
            };
            // The token endpoint depends on the upload type, so image and avatar uploads get
            // separate tokens from the same cached field.
            String tokenServerUrl = null;
            switch (type) {
                case UploadType.IMAGE:
                    tokenServerUrl = "http://api.app.example/uploadToken?type=image";
                    break;
                case UploadType.AVATAR:
                    tokenServerUrl = "http://api.app.example/uploadToken?type=avatar";
                    break;
            }
            // TokenResponseHandler stores the token before it calls jsonResponseHandler, which is
            // what makes the retry take the upload branch.
            ApiClient.request(tokenServerUrl, new HashMap<>(), new TokenResponseHandler(this, jsonResponseHandler));
        }
    }

    /**
     * Plain int constants used with the annotation to mark which kind of token an upload needs.
     */
    public @interface UploadType {
        int IMAGE = 1;
        int AVATAR = 2;

    }

}
