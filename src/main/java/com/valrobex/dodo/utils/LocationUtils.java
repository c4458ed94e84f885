/*
 * Fetches one position fix on demand through a location SDK client held in static fields. The last
 * valid fix is cached for a second, and its latitude and longitude are stored in
 * SharedPreferencesManager. getCurrentLocation answers from the cache, or starts the client,
 * registers a one-shot listener and requests a fix. uploadCurrentLocation chains that into
 * uploadPosition, which posts the user's coordinates to the server. init must run with a Context
 * first, because the client is null until then.
 */
package com.valrobex.dodo.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.util.LocationHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class LocationUtils {
    private static final String TAG = "LocationUtils";
    private static final int LOCATION_EXPIRATION_TIMESPAN = 1000;//ms
    /**
     * Created by init and shared by every request; the one-shot listeners and the upload callback
     * stop it.
     */
    private static LocationClient locationClient = null;
    private static BDLocation currentLocation = null;
    /**
     * Wall-clock time of the last cached valid fix, compared against LOCATION_EXPIRATION_TIMESPAN.
     */
    private static long setCurrentLocationTime = 0;

    public static void init(Context context) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Scan interval in milliseconds for the client's periodic updates; the listener below
        // stops the client after its first callback.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    public static void getCurrentLocation(final BDLocationListener listener) {
        if (isCurrentLocationValid()) {
            // A fix under a second old is delivered right away on the caller's thread, without
            // touching the client.
            listener.onReceiveLocation(currentLocation);
        } else {
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only a valid fix updates the cache, but the caller's listener receives every
                    // result, invalid ones included, so callers must check the fix themselves.
                    if (LocationHelper.isValidFix(location))
                        setCurrentLocation(location);
                    listener.onReceiveLocation(location);
                    // The listener removes itself and stops the client after its first callback,
                    // which makes each request one-shot.
                    locationClient.unRegisterLocationListener(this);
                    locationClient.stop();
                }
            });
            // The client is started only if it isn't running, then asked for a fix; the answer
            // arrives through the listener registered above.
            if (!locationClient.isStarted())
                locationClient.start();
            locationClient.requestLocation();
        }
    }

    /**
     * @return whether there is recent valid location information
     */
    private static boolean isCurrentLocationValid() {
        return currentLocation != null &&
                System.currentTimeMillis() - setCurrentLocationTime <= LOCATION_EXPIRATION_TIMESPAN;
    }

    private static void setCurrentLocation(BDLocation location) {
        // The timestamp is refreshed together with the fix, so the one-second cache window starts
        // now.
        currentLocation = location;
        setCurrentLocationTime = System.currentTimeMillis();

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        SharedPreferencesManager.getInstance().setLatitude(latitude);
        SharedPreferencesManager.getInstance().setLongitude(longitude);
    }

    public static void uploadCurrentLocation() {
        getCurrentLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                uploadLocation(bdLocation);
            }
        });
    }

    public static void uploadLocation(BDLocation bdLocation) {
        // Logs the SDK location type code at error level for every fix before checking it; invalid
        // fixes are dropped without an upload.
        Log.e("Locate Error Code", String.valueOf(bdLocation.getLocType()));
        if (!LocationHelper.isValidFix(bdLocation))
            return;
        double latitude = bdLocation.getLatitude();    //获取纬度信息
        double longitude = bdLocation.getLongitude();    //获取经度信息
        uploadPosition(latitude, longitude);
    }

    public static void uploadPosition(double latitude, double longitude) {
        String url = "http://api.jobapp.example/user/upload_position";
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from CurrentUser; latitude and longitude are sent as decimal strings.
        params.put("user_id", CurrentUser.getUserId());
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        ApiClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "Upload Location Response: " + response);
                // Only the success callback is overridden; it logs the reply and stops the client.
                locationClient.stop();
            }
        });
    }
}
