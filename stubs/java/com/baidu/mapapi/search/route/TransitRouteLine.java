// Stand-in for the Baidu search SDK (not served): a transit route of walking and subway steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    TransitRouteLine(List<TransitStep> steps) {
        super(steps);
    }

    public static class TransitStep extends RouteStep {

        private final TransitRouteStepType mStepType;
        private final VehicleInfo mVehicleInfo;

        TransitStep(RouteNode entrance, RouteNode exit, int distance, int duration,
                TransitRouteStepType stepType, VehicleInfo vehicleInfo) {
            super(entrance, exit, distance, duration);
            mStepType = stepType;
            mVehicleInfo = vehicleInfo;
        }

        public TransitRouteStepType getStepType() {
            return mStepType;
        }

        public VehicleInfo getVehicleInfo() {
            return mVehicleInfo;
        }

        /**
         * There is no BUSLINE constant as the SDK has, since this stub plans only subway and
         * walking steps.
         */
        public enum TransitRouteStepType {
            SUBWAY, WAKLING
        }
    }
}
