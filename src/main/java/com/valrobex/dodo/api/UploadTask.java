package com.valrobex.dodo.api;

import a.a.a.a.e_2;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.model.POIModel;
import com.valrobex.dodo.util.ImageUploader;
import com.d.a.a.h;
import com.d.a.a.p;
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
        p params = new p();
        CurrentUser.getInstance();
        params.a("id", CurrentUser.getUserId());
        params.a("content", this.content);
        List<String> cdnPaths = new ArrayList<>();
        for (String imagePath : (List<String>) this.imagePaths) {
            String imageKey = (String) this.imageMap.get(imagePath);
            cdnPaths.add(ImageUploader.getCdnUrl(imageKey));
        }
        params.a("images", cdnPaths);
        if (this.location != null) {
            params.a("location", this.location.formatKey());
        }
        ApiClient.post("http://api.server.example/ground/post", params, new h() {
            @Override
            public void a(int statusCode, e_2[] headers, JSONObject response) {
                super.a(statusCode, headers, response);
                callback.onSuccess(true);
            }

            @Override
            public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
                super.a(statusCode, headers, responseString, throwable);
                callback.onFailure(statusCode, responseString);
            }
        });
    }
}
