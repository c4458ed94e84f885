/*
 * Base class for a single API call tied to an Activity. After start(), the thread sleeps for
 * delayMillis, posts onPrepare to the UI thread, and sends the request through ApiClient.request.
 * A subclass supplies parseResponse, which turns the JSON reply into a T, plus the three
 * callbacks. onSuccess and onFailure are posted to the UI thread, and a JSON parsing error is
 * reported through onFailure just like an HTTP failure.
 */
package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valrobex.dodo.api.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestThread<T> extends Thread {
    private String url = null;
    private HashMap<String, String> params = null;
    /**
     * Default pause of 10 ms before the request, also used by the three-argument constructor.
     */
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
            // An interrupted sleep is printed and the request goes ahead anyway.
            Thread.sleep(this.delayMillis);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        // onPrepare is posted to the UI thread rather than awaited, so the request may already be
        // sent before it runs.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                RequestThread.this.onPrepare();
            }
        });
        // A null parameter map is replaced by an empty one before the call.
        ApiClient.request(this.activity, this.url, this.params == null ? new HashMap() : this.params, new com.loopj.android.http.JsonHttpResponseHandler() {
            @Override
            public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // parseResponse runs inside the handler callback, before the hop to the UI
                    // thread; only its result is carried over.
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
            public final void onFailure(int statusCode, Header[] headers, final String response, Throwable error) {
                RequestThread.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        RequestThread.this.onFailure();
                    }
                });
            }

            @Override
            public final void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                RequestThread.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        RequestThread.this.onFailure();
                    }
                });
            }
        });
    }

    /**
     * Called only for a JSON-object success reply; throwing JSONException turns that success into
     * onFailure.
     */
    protected abstract T parseResponse(JSONObject response) throws JSONException;

    /**
     * Receives the parsed value on the UI thread.
     */
    protected abstract void onSuccess(T result);

    protected abstract void onFailure();

    /**
     * Posted to the UI thread once the initial delay has elapsed.
     */
    protected abstract void onPrepare();
}
