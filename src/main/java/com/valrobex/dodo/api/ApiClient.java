package com.valrobex.dodo.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one HTTP client: loopj's AsyncHttpClient, signing each request with the key and user id of the login.
 * GET puts the parameters in the query string; the other calls POST them as a form (multipart when a stream is present).
 */
public final class ApiClient {
    private static final ApiClient instance = new ApiClient();

    private final AsyncHttpClient client = new AsyncHttpClient();
    public final Map<String, String> cache = new HashMap<>();

    public static ApiClient getInstance() {
        return instance;
    }

    public static void setCredentials(String key, String userId) {
        instance.client.addHeader("X-User-Key", key);
        instance.client.addHeader("X-User-Id", userId);
    }

    private static RequestParams toParams(Map<String, ?> map) {
        RequestParams params = new RequestParams();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        instance.client.get(url, handler);
    }

    public static void get(String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        instance.client.get(url, toParams(params), handler);
    }

    public static void get(Context context, String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        instance.client.get(context, url, toParams(params), handler);
    }

    public static void get(String url, String key, String value, ResponseHandlerInterface handler) {
        instance.client.get(url, new RequestParams(key, value), handler);
    }

    public static void post(String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        instance.client.post(url, toParams(params), handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        instance.client.post(url, params, handler);
    }

    public static void request(String url, ResponseHandlerInterface handler) {
        instance.client.post(url, handler);
    }

    public static void request(String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        post(url, params, handler);
    }

    public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
        post(url, params, handler);
    }

    public static void request(Context context, String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        instance.client.post(context, url, toParams(params), handler);
    }

    public static void requestWithParam(String url, String key, String value, ResponseHandlerInterface handler) {
        get(url, key, value, handler);
    }

    public static void requestWithParamMap(String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        post(url, params, handler);
    }

    public static void sendRequest(String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        post(url, params, handler);
    }

    public static void upload(String url, RequestParams params, ResponseHandlerInterface handler) {
        post(url, params, handler);
    }

    public static void fetch(String url, ResponseHandlerInterface handler) {
        get(url, handler);
    }

    public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        instance.client.cancelRequests(context, mayInterruptIfRunning);
    }
}
