package com.valrobex.dodo.activities;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valrobex.dodo.R;
import com.valrobex.dodo.model.POIModel;
import com.valrobex.dodo.topic.fragment.POIListFragment;
import com.valrobex.dodo.util.LocationHelper;

import java.util.ArrayList;

/**
 * Place picker: locates the user, looks up the address there and lists it in a POIListFragment
 * after a "current position" entry. The fragment returns the choice as key_poi (null for the
 * current-position entry); the place passed in as key_poi is shown as selected.
 */
public class ChoosePOIActivity extends BaseActivity2 {
    private POIListFragment poiListFragment;
    private POIModel currentPOI;
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        currentPOI = getIntent().getParcelableExtra("key_poi");
        poiListFragment = POIListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, poiListFragment).commit();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    poiListFragment.onDataLoaded(null, true);
                    return;
                }
                ArrayList<POIModel> pois = new ArrayList<>();
                POIModel current = POIModel.fromName(getString(R.string.current_position));
                current.selected = currentPOI == null;
                pois.add(current);
                POIModel place = new POIModel();
                place.name = result.getAddress();
                place.address = result.getAddress();
                place.selected = currentPOI != null && place.name.equals(currentPOI.name);
                pois.add(place);
                poiListFragment.onDataLoaded(pois, false);
            }
        });
        LocationHelper.requestOnce(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (!isFinishing()) {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
                }
            }
        });
    }
}
