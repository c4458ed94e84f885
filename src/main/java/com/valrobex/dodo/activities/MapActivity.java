/*
 * Shows a map page in a WebView and, depending on the display type extra, either shows a fixed
 * location passed in the intent or lets the user pick a location to share. Page scripts reach the
 * activity through MapJsBridge, registered as MapManager: they read latitude and longitude, report
 * zoom changes and report drag events. The bridge posts runnables to cwjHandler that update the
 * drag state and run mUpdateResults, so the label changes on the main thread. In picking mode a LocationClient
 * keeps latitude and longitude current, and the confirm menu item builds a LocationMessage from
 * the last dragged-to point and delivers it through CurrentUser's locationCallback.
 */
package com.valrobex.dodo.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.util.LocationHelper;

import io.rong.message.LocationMessage;

public class MapActivity extends BaseActivity {
    /**
     * Intent extra keys. A ParamDisplayType of 1 selects view-only mode, and any other value,
     * including the default -1, selects picking mode. The lat/lng extras are read only in
     * view-only mode.
     */
    public static final String ParamDisplayType =
            "ParamDisplayType";
    public static final String ParamLocationLat =
            "ParamLocationLat";
    public static final String ParamLocationLng =
            "ParamLocationLng";

    private static final String TAG = "MapActivity";

    /**
     * Position exposed to the page through the bridge. The location listener writes it in picking
     * mode; in view-only mode it comes from the intent extras, with a default of -1.
     */
    private double latitude;
    private double longitude;
    /**
     * Point the user dragged the map to. dragend sets it and the confirm action uses it; it stays
     * 0 until the first dragend.
     */
    private double shareLatitude;
    private double shareLongitude;


    /**
     * Created on the thread that constructs the activity, so runnables posted here from the bridge
     * threads run on that thread and may touch views.
     */
    final Handler cwjHandler = new Handler();

    private LocationMessage mMsg;//分享的位置
    LocationClient locationClient = null;
    /**
     * Set on the handler's thread by the runnables that dragging and dragend post: dragging
     * clears it, dragend sets it together with address, and mUpdateResults reads both.
     */
    private boolean isShow = false;
    /**
     * Map zoom reported by the page, 16 until the page sends one. It becomes the zoom parameter of
     * the static image URL.
     */
    private float zoom = 16;
    private String address = "";//转化的地址
    private TextView shareAddress ;
    private RelativeLayout centerPosition;
    // 更新地址显示控件
    final Runnable mUpdateResults = new Runnable() {
        public final void run() {
            if (isShow) {
                shareAddress.setText(address);
                shareAddress.setVisibility(View.VISIBLE);
            } else {
                shareAddress.setText("");
                shareAddress.setVisibility(View.INVISIBLE);
            }
        }
    };
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.map_main_body);
        centerPosition = (RelativeLayout) findViewById(R.id.center_position);
        shareAddress = (TextView) findViewById(R.id.share_address);
        final WebSettings settings = webView.getSettings();
        // On the first layout the listener removes itself, then sets the bottom margin to half of
        // the view's own height, e.g. 30 px for a 60 px tall view. It has to wait for layout
        // because getHeight is 0 before the view is measured.
        final ViewTreeObserver vto = centerPosition.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                centerPosition.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) centerPosition.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, centerPosition.getHeight() / 2);
                centerPosition.setLayoutParams(lp);
            }
        });
        // Gives -1 when the extra is absent, which takes the picking branch.
        int displayType = getIntent().getIntExtra(ParamDisplayType,-1);
        if(displayType == 1)
        {
             // View-only mode hides the centre marker because nothing is being picked.
             webView.loadUrl("file:///android_asset/map.html");
            centerPosition.setVisibility(View.GONE);
        }
        else{
            webView.loadUrl("file:///android_asset/position.html");
        }
        settings.setAllowFileAccess(true);//设置可以访问文件
        // The page can call the MapManager bridge only with JavaScript enabled.
        settings.setJavaScriptEnabled(true);//设置支持java脚本
        settings.setDomStorageEnabled(true);
        // Exposes the bridge object to page scripts under the name MapManager; only the methods
        // annotated JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(new MapJsBridge(this), "MapManager");
        // Every override only delegates to the default WebChromeClient behaviour.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }
        });
        if(displayType != 1){
            // In picking mode each location fix overwrites latitude and longitude, which the page
            // then reads through getLatitude and getLongitude.
            locationClient = new LocationClient(this);

            locationClient.registerLocationListener( new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {
                    // A failed fix carries placeholder coordinates, which the page would take
                    // as the device's location.
                    if (!LocationHelper.isValidFix(location))
                        return;

                    latitude = location.getLatitude();

                    longitude = location.getLongitude();

                    }
                    });

            locationClient.getLocOption().setCoorType("bd09ll");//返回值为百度经纬度

            locationClient.start();
        }
        else{
            // View-only mode uses the coordinates passed in, or -1 for any extra that is missing.
            latitude = getIntent().getDoubleExtra(ParamLocationLat,-1);
            longitude = getIntent().getDoubleExtra(ParamLocationLng,-1);
        }

    }


    /**
     * Page scripts call these methods off the main thread, so view changes go through cwjHandler
     * rather than touching shareAddress directly.
     */
    public final class MapJsBridge {
        Context mContext ;
        MapJsBridge(Context context){
            mContext = context;
        }
        @android.webkit.JavascriptInterface
        public final String getLongitude(){
            return String.valueOf(longitude);
        }
        @android.webkit.JavascriptInterface
        public final String getLatitude(){
            return String.valueOf(latitude);
        }
        @android.webkit.JavascriptInterface
        public final String getScanInterval(){
            // Returns the location option's scan span as a decimal string.
            return String.valueOf(locationClient.getLocOption().getScanSpan());
        }
        @android.webkit.JavascriptInterface
        public final void setZoom(String zoom)
        {
            // Float.parseFloat throws NumberFormatException if the page passes text that is not a
            // number.
            MapActivity.this.zoom = Float.parseFloat(zoom);
        }
        @android.webkit.JavascriptInterface
        public final void dragging()
        {
            // Hides the address label while the map moves. The posted runnable clears isShow
            // and changes the view on the handler's thread.
            cwjHandler.post(new Runnable() {
                @Override
                public void run() {
                    isShow = false;
                    mUpdateResults.run();
                }
            });
        }
        @android.webkit.JavascriptInterface
        public final void dragend(final String passAddress,final double passLatitude,final double passLongitude){
            cwjHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stores the dropped point and its address before setting isShow, so the
                    // label shows the new address.
                    shareLatitude = passLatitude;
                    shareLongitude = passLongitude;
                    address = passAddress;
                    isShow = true;
                    mUpdateResults.run();
                }
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_baidu_map_view, menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the confirm item in view-only mode, so a location can be shared only in picking
        // mode.
        int displayType = getIntent().getIntExtra(ParamDisplayType,-1);
        if(displayType == 1)
        {
            menu.findItem(R.id.action_confirm).setVisible(false);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }else if( item.getItemId() == R.id.action_confirm ) {
            // Builds a static map image URL centred on the shared point, longitude first and then
            // latitude. %f formats the float zoom with six decimals, e.g. 16 becomes 16.000000.
            String url_format = "http://api.map.baidu.com/staticimage?center=%s,%s&width=300&height=200&zoom=%f";
            Uri imageUrl = Uri.parse(String.format(url_format,String.valueOf(shareLongitude),String.valueOf(shareLatitude),zoom) );
            // For a non-null message built after a dragend the callback receives it and is then
            // cleared so it fires once, and the activity closes. Otherwise the failure is reported
            // and the activity stays open.
            mMsg = LocationMessage.obtain(shareLatitude,shareLongitude,address, imageUrl);
            if (mMsg != null && (shareLatitude != 0 || shareLongitude != 0)) {
                CurrentUser.getInstance().locationCallback.onSuccess(mMsg);
                CurrentUser.getInstance().locationCallback = null;
                finish();
            } else {
                CurrentUser.getInstance().locationCallback.onFailure(getString(R.string.location_fail));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the location updates started in picking mode; locationClient stays null in
        // view-only mode.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
