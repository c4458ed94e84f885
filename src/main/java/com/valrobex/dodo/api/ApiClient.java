package com.valrobex.dodo.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.activities.BaseActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpResponseInterceptor;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one HTTP client: loopj's AsyncHttpClient, signing each request with the key and user id of the login.
 * GET puts the parameters in the query string; the other calls POST them as a form (multipart when a stream is present).
 */
public final class ApiClient {
    private static final ApiClient instance = new ApiClient();

    private final AsyncHttpClient client = new AsyncHttpClient() {
        // loopj hands every request its one HttpContext, where HttpClient keeps the request's connection: requests that
        // run at once would read each other's, and fail when the other one releases it. Each gets a context of its own.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    /** Blocks the calling (background) thread until the handler has run: the old ApiRequest.get. */
    private final AsyncHttpClient syncClient = new SyncHttpClient();
    public final Map<String, String> cache = new HashMap<>();

    private ApiClient() {
        // an answer of 401 (not logged in) or 440 (login timed out) asks the screen in front to log in again (BaseActivity)
        HttpResponseInterceptor forbidden = new HttpResponseInterceptor() {
            @Override
            public void process(HttpResponse response, HttpContext context) {
                int code = response.getStatusLine().getStatusCode();
                if (code == 401 || code == 440) {
                    Intent intent = new Intent("com.dodo.local_broadcast.action_global_forbidden");
                    intent.putExtra(BaseActivity.PARAM_ERROR_CODE, code);
                    LocalBroadcastManager.getInstance(DoDoApplication.getAppContext()).sendBroadcast(intent);
                }
            }
        };
        ((DefaultHttpClient) client.getHttpClient()).addResponseInterceptor(forbidden);
        ((DefaultHttpClient) syncClient.getHttpClient()).addResponseInterceptor(forbidden);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public static void setCredentials(String key, String userId) {
        instance.client.addHeader("X-User-Key", key);
        instance.client.addHeader("X-User-Id", userId);
        instance.syncClient.addHeader("X-User-Key", key);
        instance.syncClient.addHeader("X-User-Id", userId);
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

    public static void getSync(String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        instance.syncClient.get(url, toParams(params), handler);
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

    /** RequestThread's call, from its background thread: blocks it until the handler has run (the old ApiRequest.request). */
    public static void request(Context context, String url, Map<String, ?> params, ResponseHandlerInterface handler) {
        instance.syncClient.post(context, url, toParams(params), handler);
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
