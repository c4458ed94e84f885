/*
 * Lets the user pick a location by panning a Baidu map. The map opens at the coordinates stored in
 * SharedPreferencesManager, and each time the map stops moving its center is reverse-geocoded.
 * Each successful result updates the shown address and builds a LocationMessage. The confirm menu
 * item passes that message to the callback held by CurrentUser and then clears it, while closing
 * any other way reports failure to a callback that is still set. The flag field links these steps:
 * it drops to false when a pan ends and turns true only once an address arrives, so confirm is
 * ignored in between.
 */
package com.valrobex.dodo.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.utils.SharedPreferencesManager;

import io.rong.message.LocationMessage;

public class LocationPickerMapViewActivity extends BaseSlidableActivity {

    /**
     * Current center, overwritten when a pan finishes and again with the geocoder's own location
     * when its result arrives.
     */
    private double latitude;
    private double longitude;
    private String TAG = "LocationPickerMapView";
    /**
     * Zoom for the first camera move and the preview image; replaced by the map's zoom after each
     * pan.
     */
    private float zoom = 16f;
    private MapView mMapView;
    private TextView addressTextView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;
    private String address = "";
    /**
     * Stays null until the first successful lookup; a later failed lookup leaves the previous
     * message in place.
     */
    private LocationMessage mMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map_view);
        // Lock the slide gesture so that dragging across the map is not taken as a swipe to close.
        getSlidrInterface().lock();
        initView();
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.baidu_map_view);
        addressTextView = (TextView) findViewById(R.id.address);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        latitude = SharedPreferencesManager.getInstance().getLatitude();
        longitude = SharedPreferencesManager.getInstance().getLongitude();
        LatLng point = new LatLng(latitude, longitude);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, zoom));
        mSearch = GeoCoder.newInstance();
        // The first lookup uses the stored position, so an address can appear before the user
        // moves the map.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Hide the address while dragging so that an address for the old center is not
                // shown.
                addressTextView.setVisibility(View.GONE);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Clear flag first so confirm is refused until the address for this new center
                // comes back.
                flag = false;
                latitude = mBaiduMap.getMapStatus().target.latitude;
                longitude = mBaiduMap.getMapStatus().target.longitude;
                zoom = mBaiduMap.getMapStatus().zoom;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
            }
        });
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null or failed result changes nothing: the text stays hidden and flag stays
                // false.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    latitude = reverseGeoCodeResult.getLocation().latitude;
                    longitude = reverseGeoCodeResult.getLocation().longitude;
                    address = reverseGeoCodeResult.getAddress();
                    addressTextView.setVisibility(View.VISIBLE);
                    addressTextView.setText(address);
                    // The URL puts longitude before latitude and prints zoom with %f, so zoom 16
                    // gives zoom=16.000000.
                    Uri imageUri = Uri.parse(String.format("http://api.map.baidu.com/staticimage?center=%s,%s&width=300&height=200&zoom=%f", String.valueOf(longitude), String.valueOf(latitude), zoom));
                    Log.e(TAG, imageUri.toString());
                    mMsg = LocationMessage.obtain(latitude, longitude, address, imageUri);
                    flag = true;
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_baidu_map_view, menu);
        return true;
    }

    //flag 初始为false，只有在取到反地理编码后flag才变为true
    boolean flag = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            // Returning false before an address has arrived leaves the tap unhandled and keeps the
            // activity open.
            if (!flag) return false;
            if (mMsg != null) {
                CurrentUser.getInstance().getLastLocationCallback().onSuccess(mMsg);
                // Clear the callback so onDestroy, which runs after finish, does not also report a
                // failure.
                CurrentUser.getInstance().setLastLocationCallback(null);
                finish();
            } else {
                CurrentUser.getInstance().getLastLocationCallback().onFailure(getString(R.string.location_fail));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A callback still registered here was never answered by confirm, for example when the
        // user backs out, so it gets a failure.
        if(CurrentUser.getInstance().getLastLocationCallback()!=null)
            CurrentUser.getInstance().getLastLocationCallback().onFailure(getString(R.string.location_fail));
        CurrentUser.getInstance().setLastLocationCallback(null);
        // Release the geocoder and the map view before the activity is torn down.
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
