// Stand-in for the Baidu map SDK (not served): a change of centre and/or zoom, or a box to fit in the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final LatLng mTarget;
    private final float mZoom;
    private final LatLngBounds mBounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
    }

    MapStatus apply(MapStatus from, int width, int height) {
        if (mBounds != null) {
            LatLng ne = mBounds.northeast, sw = mBounds.southwest;
            double dx = Math.max(Projection.x(ne.longitude) - Projection.x(sw.longitude), 1e-9);
            double dy = Math.max(Projection.y(sw.latitude) - Projection.y(ne.latitude), 1e-9);
            // the zoom at which the box fills 80% of the view
            double zoom = Math.log(Math.min(0.8 * width / dx, 0.8 * height / dy) / Projection.TILE) / Math.log(2);
            return new MapStatus(new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2),
                    (float) zoom);
        }
        return new MapStatus(mTarget != null ? mTarget : from.target, Float.isNaN(mZoom) ? from.zoom : mZoom);
    }
}
