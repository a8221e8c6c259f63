// Stand-in for the Baidu search SDK (not served): a driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(List<DrivingStep> steps) {
        super(steps);
    }

    /**
     * Lacks the SDK step's instructions: only ends, metres, seconds.
     */
    public static class DrivingStep extends RouteStep {
        DrivingStep(RouteNode entrance, RouteNode exit, int distance, int duration) {
            super(entrance, exit, distance, duration);
        }
    }
}
