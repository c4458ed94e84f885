/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (no Maven registry
 * serves the SDK). A fix comes from Android's LocationManager: the newest last known location of
 * its providers (under Robolectric, what the shadow LocationManager was given). start() and
 * requestLocation() post one delivery of that fix to the registered listeners on the main looper.
 * Coordinates are passed on as the platform gives them, with no datum conversion.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;
    private boolean deliveryPending = false;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            deliveryPending = false;
            if (!started) {
                return;
            }
            BDLocation location = locate();
            // A listener may unregister itself while it is called
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        postDelivery();
    }

    public void stop() {
        started = false;
        deliveryPending = false;
        handler.removeCallbacks(deliver);
    }

    /**
     * @return 0 when a fix is on its way, 1 when the client is not started
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        postDelivery();
        return 0;
    }

    private void postDelivery() {
        if (!deliveryPending) {
            deliveryPending = true;
            handler.post(deliver);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return result;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                location = null;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            result.setLatitude(best.getLatitude());
            result.setLongitude(best.getLongitude());
            result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        return result;
    }
}
