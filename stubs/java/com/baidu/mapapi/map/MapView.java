/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (no Maven registry serves the
 * SDK): a plain View that draws no map and holds the BaiduMap that keeps the map's status.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
    }
}
