/*
 * Starts a location pick by opening `MapActivity`. The SDK's `LocationCallback` is stored on
 * `CurrentUser` before the activity starts, so it is already in place when the map screen runs.
 */
package com.valrobex.dodo.im;

import android.content.Context;
import android.content.Intent;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.MapActivity;

import io.rong.imkit.RongIM;

public class DoDoLocationProvider implements RongIM.LocationProvider {

    public DoDoLocationProvider() {
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        Intent locationIntent = new Intent(context, MapActivity.class);
        CurrentUser.getInstance().setLastLocationCallback(locationCallback);
        // Android requires `FLAG_ACTIVITY_NEW_TASK` when the context passed in is not an activity.
        locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(locationIntent);
    }

}
