/*
 * Stand-in for Slidr's com.r0adkll.slidr.model.SlidrInterface (no Maven registry serves Slidr):
 * locks or unlocks the swipe-to-close panel of an activity.
 */
package com.r0adkll.slidr.model;

public interface SlidrInterface {
    void lock();

    void unlock();
}
