// Stand-in for the Baidu search SDK (not served): a route as its steps, with their total metres and seconds.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final List<T> mSteps;
    private int mDistance;
    private int mDuration;

    protected RouteLine(List<T> steps) {
        mSteps = steps;
        for (T step : steps) {
            mDistance += step.getDistance();
            mDuration += step.getDuration();
        }
    }

    public List<T> getAllStep() {
        return mSteps;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }
}
