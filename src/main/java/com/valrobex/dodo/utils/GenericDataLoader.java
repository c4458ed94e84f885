/*
 * Runs one JSON GET request on a worker thread and reports its stages on the activity's UI thread.
 * After a pause it posts onPreExecute and issues the request through ApiClient. A successful JSON
 * object goes through the subclass's dataConverter, and onPostExecute is posted with the result.
 * Converter errors and each failure overload overridden here end in a posted onFail with the
 * status code and a message. Subclasses supply the four hooks, callers construct the loader and
 * call start, and cancelRequests passes the activity to ApiClient's cancelRequests.
 */
package com.valrobex.dodo.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericDataLoader<T> extends Thread {
    /**
     * Pause before the request, in milliseconds, used by the constructors that take no delay.
     */
    private static final int DEFAULT_DELAY = 10;    //ms

    private String url = null;
    private HashMap<String, String> params = null;
    private int delayInMillisecond = DEFAULT_DELAY;
    /**
     * Used as the request context and to post every callback onto the UI thread.
     */
    private Activity activity = null;

    public GenericDataLoader(Activity activity, String url,
                             int delayInMillisecond) {
        this.url = url;
        this.activity = activity;
        this.delayInMillisecond = delayInMillisecond;
    }

    public GenericDataLoader(@NonNull Activity activity,
                             @NonNull String url,
                             @Nullable HashMap<String, String> params,
                             int delayInMillisecond) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.delayInMillisecond = delayInMillisecond;
    }


    public GenericDataLoader(Activity activity, String url) {
        this(activity, url, DEFAULT_DELAY);
    }

    public GenericDataLoader(@NonNull Activity activity,
                             @NonNull String url,
                             @Nullable HashMap<String, String> params) {
        this(activity, url, params, DEFAULT_DELAY);
    }

    @Override
    public void run() {
        // Thread.run does nothing here, since no Runnable was given to the Thread constructor.
        super.run();
        try {
            // An interrupt only cuts the pause short: the stack trace is printed and the request
            // still goes out.
            Thread.sleep(delayInMillisecond);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPreExecute();
            }
        });
        // A null params map is replaced by an empty one before the call.
        ApiClient.get(activity, url,
                params == null ? new HashMap<String, String>() : params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // dataConverter is called directly inside the response callback; only
                            // onPostExecute and onFail are posted to the UI thread.
                            final T result = dataConverter(response);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPostExecute(result);
                                }
                            });
                        } catch (final JSONException e) {
                            // A JSONException from the converter is reported through onFail with
                            // the original status code, even though the request itself succeeded.
                            e.printStackTrace();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFail(statusCode, String.valueOf(e.getMessage()));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // The JSON-object and JSON-array failure forms are turned into text and
                        // routed to the string overload, so onFail is posted from one place.
                        onFailure(statusCode, headers,
                                errorResponse == null ? null : errorResponse.toString(), throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        onFailure(statusCode, headers,
                                errorResponse == null ? null : errorResponse.toString(), throwable);
                    }

                    @Override
                    public void onFailure(final int statusCode,
                                          Header[] headers,
                                          final String responseBody,
                                          final Throwable error) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The response body is the preferred message; without one the
                                // message is the error's string form, which is "null" when both
                                // are null.
                                onFail(statusCode, responseBody != null ? responseBody : String.valueOf(error));
                            }
                        });
                    }
                }
        );
    }

    public void cancelRequests(boolean mayInterruptIfRunning) {
        ApiClient.cancelRequests(activity, mayInterruptIfRunning);
    }

    protected abstract void onPreExecute();

    protected abstract T dataConverter(JSONObject responseBody) throws JSONException;

    protected abstract void onPostExecute(T result);

    protected abstract void onFail(int statusCode, String errMessage);
}
