// Stand-in for the Baidu search SDK (not served): routes built from the two points (street legs, subway via the stations of the places data), measured with real distances; answers arrive on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    /** Metres a second. */
    private static final double DRIVING_SPEED = 30 / 3.6;
    private static final double WALKING_SPEED = 1.2;
    private static final double SUBWAY_SPEED = 35 / 3.6;
    /** Seconds spent waiting for each train. */
    private static final int SUBWAY_WAIT = 180;
    /** Closer than this, a transit plan is a walk. */
    private static final double WALK_ONLY = 1000;

    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /**
     * Driving and walking answers here are one line of at most two straight legs built from the
     * coordinates alone, while the SDK asks Baidu's online service and can return several lines
     * following real roads.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = null;
        if (option.mFrom != null && option.mTo != null) {
            lines = Collections.singletonList(new DrivingRouteLine(streetSteps(option.mFrom.mLocation,
                    option.mTo.mLocation, DRIVING_SPEED, DrivingRouteLine.DrivingStep::new)));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        List<WalkingRouteLine> lines = null;
        if (option.mFrom != null && option.mTo != null) {
            lines = Collections.singletonList(new WalkingRouteLine(streetSteps(option.mFrom.mLocation,
                    option.mTo.mLocation, WALKING_SPEED, WalkingRouteLine.WalkingStep::new)));
        }
        final WalkingRouteResult result = new WalkingRouteResult(lines);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    /** Both ends must lie in the plan's city. */
    public boolean transitSearch(TransitRoutePlanOption option) {
        // The only rides planned here are subway lines listed in the places data, with at most one
        // change, whereas the SDK also plans bus lines.
        List<TransitRouteLine> lines = null;
        if (option.mFrom != null && option.mTo != null
                && Place.sameCity(Place.cityOf(option.mFrom.mLocation), option.mCity)
                && Place.sameCity(Place.cityOf(option.mTo.mLocation), option.mCity)) {
            List<TransitStep> steps = transitSteps(option.mFrom.mLocation, option.mTo.mLocation, option.mCity);
            if (steps != null) {
                lines = Collections.singletonList(new TransitRouteLine(steps));
            }
        }
        final TransitRouteResult result = new TransitRouteResult(lines);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    private interface StepMaker<T> {
        T make(RouteNode entrance, RouteNode exit, int distance, int duration);
    }

    /** Along the street grid: east or west first, then turn north or south to the end. */
    private static <T> List<T> streetSteps(LatLng from, LatLng to, double speed, StepMaker<T> maker) {
        LatLng corner = new LatLng(from.latitude, to.longitude);
        int d1 = (int) DistanceUtil.getDistance(from, corner);
        int d2 = (int) DistanceUtil.getDistance(corner, to);
        List<T> steps = new ArrayList<>();
        if (d1 > 0) {
            steps.add(maker.make(new RouteNode(null, from), new RouteNode(null, corner), d1, (int) (d1 / speed)));
        }
        if (d2 > 0 || steps.isEmpty()) {
            steps.add(maker.make(new RouteNode(null, d1 > 0 ? corner : from), new RouteNode(null, to), d2, (int) (d2 / speed)));
        }
        return steps;
    }

    /** Walk to the nearest station, ride (changing once at most), walk to the end; null when no line joins them. */
    private static List<TransitStep> transitSteps(LatLng from, LatLng to, String city) {
        Place in = Place.nearest(from, city, Place.SUBWAY_STATION);
        Place out = Place.nearest(to, city, Place.SUBWAY_STATION);
        if (in == null || in == out || DistanceUtil.getDistance(from, to) < WALK_ONLY) {
            return streetSteps(from, to, WALKING_SPEED, (a, b, d, t) ->
                    new TransitStep(a, b, d, t, TransitStep.TransitRouteStepType.WAKLING, null));
        }
        List<Place> stops = new ArrayList<>();
        stops.add(in);
        if (commonLine(in, out) == null) {
            Place change = null;
            for (Place p : Place.find(Place.SUBWAY_STATION)) {
                if (Place.sameCity(p.city, city) && commonLine(in, p) != null && commonLine(p, out) != null
                        && (change == null || p.distanceTo(in.location) + p.distanceTo(out.location)
                        < change.distanceTo(in.location) + change.distanceTo(out.location))) {
                    change = p;
                }
            }
            if (change == null) {
                return null;
            }
            stops.add(change);
        }
        stops.add(out);

        List<TransitStep> steps = new ArrayList<>();
        steps.add(walk(new RouteNode(null, from), station(in)));
        for (int i = 1; i < stops.size(); i++) {
            Place a = stops.get(i - 1), b = stops.get(i);
            String line = "地铁" + commonLine(a, b);
            int d = (int) a.distanceTo(b.location);
            steps.add(new TransitStep(station(a), station(b), d, SUBWAY_WAIT + (int) (d / SUBWAY_SPEED),
                    TransitStep.TransitRouteStepType.SUBWAY, new VehicleInfo(line)));
        }
        steps.add(walk(station(out), new RouteNode(null, to)));
        return steps;
    }

    private static RouteNode station(Place p) {
        return new RouteNode(p.name, p.location);
    }

    private static TransitStep walk(RouteNode from, RouteNode to) {
        int d = (int) DistanceUtil.getDistance(from.getLocation(), to.getLocation());
        return new TransitStep(from, to, d, (int) (d / WALKING_SPEED),
                TransitStep.TransitRouteStepType.WAKLING, null);
    }

    private static String commonLine(Place a, Place b) {
        for (String line : a.lines) {
            if (b.lines.contains(line)) {
                return line;
            }
        }
        return null;
    }
}
