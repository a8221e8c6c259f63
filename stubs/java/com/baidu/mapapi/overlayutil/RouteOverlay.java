// Stand-in for the Baidu map SDK demo's overlayutil (not served): draws a route line with its start, end and step nodes; a tap on a node reports its step.
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {

    RouteLine<? extends RouteStep> mRouteLine;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public boolean onRouteNodeClick(int i) {
        return false;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null || mRouteLine.getAllStep().isEmpty()) {
            return options;
        }
        List<? extends RouteStep> steps = mRouteLine.getAllStep();
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            Bundle index = new Bundle();
            index.putInt("index", i);
            options.add(new MarkerOptions().position(steps.get(i).getEntrance().getLocation())
                    .extraInfo(index).zIndex(10));
            points.addAll(steps.get(i).getWayPoints());
        }
        options.add(new PolylineOptions().points(points).width(10).color(0xAA3385FF));
        // A null start or end icon stays null here, so the Marker stub draws a plain dot, unlike
        // the Baidu demo's route overlays, which fall back to their own start and end images.
        options.add(new MarkerOptions().position(steps.get(0).getEntrance().getLocation())
                .icon(getStartMarker()).zIndex(12));
        options.add(new MarkerOptions().position(steps.get(steps.size() - 1).getExit().getLocation())
                .icon(getTerminalMarker()).zIndex(12));
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mOverlayList.contains(marker) && marker.getExtraInfo() != null) {
            return onRouteNodeClick(marker.getExtraInfo().getInt("index"));
        }
        return false;
    }
}
