/*
 * Wraps the Baidu location SDK. initClient must run first to create the shared LocationClient with
 * high accuracy, bd09ll coordinates and address lookup. requestOnce then serves one-off location
 * requests, and requestAndUpload sends the result to the server. A valid fix is cached in
 * lastLocation together with its time and is also written to AppPreferences. A request made within
 * one second of that fix gets the cached location without asking the SDK.
 */
package com.valrobex.dodo.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.api.ApiClient;

import java.util.HashMap;

public final class LocationHelper {
    /**
     * Package-visible so that LocationUploadCallback can stop the client. It stays null until
     * initClient runs, and requestOnce dereferences it without a check.
     */
    static LocationClient locationClient = null;
    private static BDLocation lastLocation = null;
    private static long lastLocationTime = 0L;

    public static void initClient(Context context) {
        locationClient = new LocationClient(context);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        // Asks the SDK for a fix every 5000 ms while the client runs. requestOnce stops the client
        // again after its first answer.
        locationClientOption.setScanSpan(5000);
        locationClientOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationClientOption);
    }

    public static void requestOnce(final BDLocationListener listener) {
        boolean useCached = false;
        if (lastLocation != null) {
            long now = System.currentTimeMillis();
            long lastTime = LocationHelper.lastLocationTime;
            // For example, with a fix cached at time t, a request at t+800 ms is answered from the
            // cache, while a request at t+1500 ms goes to the SDK.
            if (now - lastTime < 1000L) useCached = true;
        }
        if (!useCached) {
            // Each SDK request registers a fresh listener, which removes itself and stops the
            // client after its first callback.
            LocationHelper.locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public final void onReceiveLocation(BDLocation location) {
                    // Only valid fixes update the cache and preferences. The caller's listener
                    // still receives failed results too, so it must check isValidFix itself.
                    if (isValidFix(location)) {
                        lastLocation = location;
                        lastLocationTime = System.currentTimeMillis();
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        AppPreferences.getInstance().setLatitude(latitude);
                        AppPreferences.getInstance().setLongitude(longitude);
                    }
                    listener.onReceiveLocation(location);
                    // Listener serves a single request only
                    LocationHelper.locationClient.unRegisterLocationListener(this);
                    LocationHelper.locationClient.stop();
                }
            });
            // The client is started only if needed before the request; requestLocation is then
            // issued.
            if (!LocationHelper.locationClient.isStarted()) {
                LocationHelper.locationClient.start();
            }
            LocationHelper.locationClient.requestLocation();
            return;
        }
        // On the cached path the listener is called synchronously on the caller's thread, not by
        // the SDK.
        listener.onReceiveLocation(lastLocation);
    }

    public static void requestAndUpload() {
        LocationHelper.requestOnce(new BDLocationListener() {
            @Override
            public final void onReceiveLocation(BDLocation location) {
                LocationHelper.uploadPosition(location);
            }
        });
    }

    /**
     * Silently does nothing for an invalid fix. Otherwise it posts user_id, lat and lng as strings
     * to the upload endpoint.
     */
    public static void uploadPosition(BDLocation location) {
        int locType = location.getLocType();
        new StringBuilder().append(locType);
        if (!isValidFix(location)) return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        CurrentUser.getInstance();
        hashMap.put("user_id", CurrentUser.getUserId());
        hashMap.put("lat", String.valueOf(latitude));
        hashMap.put("lng", String.valueOf(longitude));
        ApiClient.sendRequest("https://api.jobapp.example/user/upload_position", hashMap, new LocationUploadCallback());
    }

    /** Whether the SDK located the device; a failed fix carries placeholder coordinates. */
    public static boolean isValidFix(BDLocation location) {
        // Four SDK result types count as a fix: GPS, network, offline and cache. Any other type,
        // including error codes, is rejected.
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
    }
}
