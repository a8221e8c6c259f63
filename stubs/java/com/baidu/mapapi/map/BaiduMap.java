// Stand-in for the Baidu map SDK (not served): the map of a MapView; keeps its status, overlays, info window and listeners.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mView;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private InfoWindow mInfoWindow;

    private OnMapClickListener mMapClickListener;
    private OnMapLongClickListener mMapLongClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mMapStatusChangeListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 3;
    }

    /**
     * The type is ignored and the same plain map is always drawn, unlike the real map, which
     * switches between types such as satellite.
     */
    public void setMapType(int type) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.apply(mStatus, width(), height());
        mStatus = new MapStatus(status.target,
                Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), status.zoom)));
        if (mMapStatusChangeListener != null) {
            mMapStatusChangeListener.onMapStatusChangeStart(mStatus);
            mMapStatusChangeListener.onMapStatusChange(mStatus);
            mMapStatusChangeListener.onMapStatusChangeFinish(mStatus);
        }
        mView.requestLayout();
        mView.invalidate();
    }

    /**
     * Unlike the real map, which animates towards the new status, this applies it at once through
     * setMapStatus, so all three status callbacks fire before it returns.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        mView.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        mView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlay.mMap = null;
        mOverlays.remove(overlay);
        mView.invalidate();
    }

    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        mView.invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        if (infoWindow.mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.mView.getParent()).removeView(infoWindow.mView);
        }
        mView.addView(infoWindow.mView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.mView);
            mInfoWindow = null;
        }
    }

    public Projection getProjection() {
        return new Projection(mStatus, width(), height());
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mMapStatusChangeListener = listener;
    }

    private int width() {
        return mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
    }

    /** Overlays from bottom to top. */
    private List<Overlay> stacked() {
        List<Overlay> list = new ArrayList<>(mOverlays);
        list.sort((a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
        return list;
    }

    void draw(Canvas canvas) {
        // A flat fill stands in for the base map, and no tiles, roads or labels are drawn, unlike
        // the real map.
        canvas.drawColor(0xFFF2EFE9);
        Projection projection = getProjection();
        for (Overlay overlay : stacked()) {
            overlay.draw(canvas, projection, mView.getContext());
        }
        if (mMyLocationEnabled && mMyLocationData != null) {
            Point p = projection.toScreenLocation(new LatLng(mMyLocationData.latitude, mMyLocationData.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF3385FF);
            canvas.drawCircle(p.x, p.y, 6 * mView.getResources().getDisplayMetrics().density, paint);
        }
    }

    /** Puts the info window's bottom centre yOffset pixels below its point. */
    void layoutInfoWindow() {
        if (mInfoWindow != null) {
            View v = mInfoWindow.mView;
            Point p = getProjection().toScreenLocation(mInfoWindow.mPosition);
            int left = p.x - v.getMeasuredWidth() / 2;
            int bottom = p.y + mInfoWindow.mYOffset;
            v.layout(left, bottom - v.getMeasuredHeight(), left + v.getMeasuredWidth(), bottom);
        }
    }

    /** A tap goes to the topmost marker under it, else to the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        List<Overlay> list = stacked();
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay overlay = list.get(i);
            if (overlay instanceof Marker
                    && ((Marker) overlay).bounds(projection, mView.getContext()).contains((int) x, (int) y)) {
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void longPress(float x, float y) {
        if (mMapLongClickListener != null) {
            mMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        /**
         * Never called by this stub, whose plain map has no places to tap; the real map calls it
         * when a place label is tapped.
         */
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
