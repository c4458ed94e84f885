/*
 * Upload-completion handler that posts the recruit once the images are uploaded. It starts from
 * the activity's request parameters and adds an images list built by passing each entry of keys
 * through keyMap and then ImageUploader.getCdnUrl. It then posts everything with a
 * PublishRecruitActivity$9$1 to handle the response. If info reports that the upload did not
 * succeed, nothing is posted and a long publish_position_failed toast is shown; info is null when
 * there were no images. The key and response arguments are not read.
 */
package com.valrobex.dodo.topic;

import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.ImageUploader;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

final class PublishRecruitActivity$9 implements UpCompletionHandler {
    final PublishRecruitActivity activity;
    final List keys;
    final HashMap keyMap;

    PublishRecruitActivity$9(PublishRecruitActivity activity, List keys, HashMap keyMap) {
        this.activity = activity;
        this.keys = keys;
        this.keyMap = keyMap;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info != null && !info.isOK()) {
            Toast.makeText(activity, R.string.publish_position_failed, Toast.LENGTH_LONG).show();
            return;
        }
        RequestParams params = activity.getRequestParameters();
        ArrayList<String> imageKeyList = new ArrayList<String>();
        // Walking keys rather than keyMap keeps the URLs in the order of keys.
        for (String k : (List<String>) keys) {
            imageKeyList.add(ImageUploader.getCdnUrl((String) keyMap.get(k)));
        }
        params.put("images", imageKeyList);
        ApiClient.post("http://api.publisher.example/ground/recruit", params, new PublishRecruitActivity$9$1(this));
    }
}
