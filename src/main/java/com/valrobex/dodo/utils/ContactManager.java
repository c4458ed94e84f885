package com.valrobex.dodo.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.model.PhoneContactInfo;
import com.valrobex.dodo.api.ApiClient;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactManager {

    private final static String TAG = "ContactManager";


    private class PhoneContactsSerializationExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.getDeclaringClass() == PhoneContactInfo.class &&
                    (fieldAttributes.getName().equals("id") || fieldAttributes.getName().equals
                            ("flag") || fieldAttributes.getName().equals("description") ||
                            fieldAttributes.getName().equals("avatar"));
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    }

    private class PhoneRequest {
        String user;
        ArrayList<PhoneContactInfo> contacts;

        public PhoneRequest(ArrayList<PhoneContactInfo> contacts) {
            user = CurrentUser.getUserId();
            this.contacts = contacts;
        }
    }

    /**
     * 获取联系人列表的Json字符串
     * @param context 上下文
     * @param callback 回调函数
     */
    public void getContactInfoJson(Context context, ResultCallback<String> callback) {
        new ReadPhoneContactsAsyncTask(context, callback).execute();
    }

    private class ReadPhoneContactsAsyncTask extends AsyncTask<Void, Void, String> {

        private Context context;
        private ResultCallback<String> callback;

        private ReadPhoneContactsAsyncTask(Context context, ResultCallback<String> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new PhoneContactsSerializationExclusionStrategy()).create();
            String jsonString = null;
            if (context != null) {
                ArrayList<PhoneContactInfo> contactList = FriendManager
                        .loadPhoneContacts(context);
                if (contactList != null && !contactList.isEmpty()) {
                    PhoneRequest phoneRequest = new PhoneRequest(contactList);
                    jsonString = gson.toJson(phoneRequest);
                }
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            if (jsonString != null && !jsonString.isEmpty()) {
                callback.onSuccess(jsonString);
            } else {
                callback.onFailure(1000, "通讯录为空或没有读取通讯录权限");
            }
        }
    }

    /**
     * 上传联系人信息
     * @param jsonString 联系人信息数据
     * @param callback 回调函数
     */
    public void uploadContact(String jsonString, final ResultCallback<Void> callback) {
        String url = "http://api.app.example/friend/uploadContact";
        RequestParams params = new RequestParams();
        params.put("contacts", new ByteArrayInputStream(jsonString.getBytes()), "contacts");
        ApiClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int status;
                String message;
                Throwable throwable = null;
                try {
                    status = response.getInt("status");
                    message = response.getString("message");

                } catch (JSONException e) {
                    Log.e(TAG, "uploadContact error:" + e.getMessage());
                    message = e.getMessage();
                    status = -1;
                    throwable = e;
                }

                if (status == 0) {
                    callback.onSuccess(null);
                } else {
                    onFailure(status, headers, message, throwable);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(TAG, String.format("upload contact failed:[%d], response: '%s'.",
                        statusCode, responseString));
                callback.onFailure(statusCode, responseString);
            }
        });
    }
}
