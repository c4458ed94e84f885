package com.valrobex.dodo.util;

import a.a.a.a.e_2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valrobex.dodo.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestThread<T> extends Thread {
    private String url = null;
    private HashMap<String, String> params = null;
    private int delayMillis = 10;
    private Activity activity = null;

    public RequestThread(@NonNull Activity activity, @NonNull String url, @Nullable HashMap<String, String> params) {
        this(activity, url, params, 10);
    }

    public RequestThread(@NonNull Activity activity, @NonNull String url, @Nullable HashMap<String, String> params, int delayMillis) {
        super();
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(this.delayMillis);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                RequestThread.this.onPrepare();
            }
        });
        ApiRequest.request(this.activity, this.url, this.params == null ? new HashMap() : this.params, new com.d.a.a.h() {
            @Override
            public final void a(int statusCode, e_2[] headers, JSONObject response) {
                try {
                    final T result = RequestThread.this.parseResponse(response);
                    RequestThread.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            RequestThread.this.onSuccess(result);
                        }
                    });
                } catch (final JSONException exception) {
                    exception.getMessage();
                    RequestThread.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            exception.getMessage();
                            RequestThread.this.onFailure();
                        }
                    });
                }
            }

            @Override
            public final void a(int statusCode, e_2[] headers, final String response, Throwable error) {
                RequestThread.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (response != null) {
                            RequestThread.this.onFailure();
                        }
                    }
                });
            }
        });
    }

    public abstract T parseResponse(JSONObject response) throws JSONException;

    public abstract void onSuccess(T result);

    public abstract void onFailure();

    public abstract void onPrepare();
}
