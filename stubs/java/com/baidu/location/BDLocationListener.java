/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (no Maven registry
 * serves the SDK). LocationClient calls it on the main thread with each location fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
