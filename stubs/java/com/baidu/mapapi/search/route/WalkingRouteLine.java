// Stand-in for the Baidu search SDK (not served): a walking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(List<WalkingStep> steps) {
        super(steps);
    }

    /**
     * Lacks the SDK step's instructions: only ends, metres, seconds.
     */
    public static class WalkingStep extends RouteStep {
        WalkingStep(RouteNode entrance, RouteNode exit, int distance, int duration) {
            super(entrance, exit, distance, duration);
        }
    }
}
