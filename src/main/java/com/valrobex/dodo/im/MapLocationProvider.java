/*
 * Lets RongIM ask for a location by opening MapActivity and storing the supplied callback on the
 * CurrentUser singleton, where it outlives this call.
 */
package com.valrobex.dodo.im;

import android.content.Context;
import android.content.Intent;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.activities.MapActivity;

import io.rong.imkit.RongIM;

public final class MapLocationProvider implements RongIM.LocationProvider {
    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        Intent intent=new Intent(context, MapActivity.class);
        CurrentUser.getInstance().locationCallback=locationCallback;
        // NEW_TASK is set because the supplied context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
