// Stand-in for the Baidu search SDK (not served): one straight leg of a route, with its metres and seconds.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteStep {

    private final RouteNode mEntrance;
    private final RouteNode mExit;
    private final int mDistance;
    private final int mDuration;

    protected RouteStep(RouteNode entrance, RouteNode exit, int distance, int duration) {
        mEntrance = entrance;
        mExit = exit;
        mDistance = distance;
        mDuration = duration;
    }

    public RouteNode getEntrance() {
        return mEntrance;
    }

    public RouteNode getExit() {
        return mExit;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }

    public List<LatLng> getWayPoints() {
        return Arrays.asList(mEntrance.getLocation(), mExit.getLocation());
    }
}
