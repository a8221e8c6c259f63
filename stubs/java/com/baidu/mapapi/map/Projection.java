// Stand-in for the Baidu map SDK (not served): converts between map points and view pixels (Web Mercator).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    /** Pixels across the whole world at zoom 0. */
    static final double TILE = 256;

    private final MapStatus mStatus;
    private final int mWidth;
    private final int mHeight;

    Projection(MapStatus status, int width, int height) {
        mStatus = status;
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng point) {
        double world = TILE * Math.pow(2, mStatus.zoom);
        return new Point((int) Math.round((x(point.longitude) - x(mStatus.target.longitude)) * world + mWidth / 2.0),
                (int) Math.round((y(point.latitude) - y(mStatus.target.latitude)) * world + mHeight / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = TILE * Math.pow(2, mStatus.zoom);
        double mx = x(mStatus.target.longitude) + (point.x - mWidth / 2.0) / world;
        double my = y(mStatus.target.latitude) + (point.y - mHeight / 2.0) / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
