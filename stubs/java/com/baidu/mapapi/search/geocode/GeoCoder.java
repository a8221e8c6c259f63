// Stand-in for the Baidu search SDK (not served): geocoding against the places data; answers arrive on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** Places this close to a point are its nearby places. */
    private static final double NEARBY_RADIUS = 2000;
    private static final int NEARBY_MAX = 10;
    /** Farther than this from the nearest place, an address is only "near" it. */
    private static final double AT_PLACE = 100;

    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** The place of the city named by the address, else the first whose name or address holds it. */
    public boolean geocode(GeoCodeOption option) {
        Place found = null;
        for (Place p : Place.find(option.mAddress)) {
            if (Place.sameCity(p.city, option.mCity) && (found == null || p.name.equals(option.mAddress))) {
                found = p;
                if (p.name.equals(option.mAddress)) {
                    break;
                }
            }
        }
        final GeoCodeResult result = new GeoCodeResult(found);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Names the point after its nearest place, when one lies in a known city. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<Place> near = Place.near(option.mLocation, Place.CITY_RADIUS);
        String address = null;
        ReverseGeoCodeResult.AddressComponent detail = null;
        List<PoiInfo> pois = null;
        if (!near.isEmpty()) {
            Place nearest = near.get(0);
            address = nearest.city + nearest.address
                    + (nearest.distanceTo(option.mLocation) > AT_PLACE ? "附近" : "");
            detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest.city;
            pois = new ArrayList<>();
            for (Place p : near) {
                if (p.distanceTo(option.mLocation) > NEARBY_RADIUS || pois.size() == NEARBY_MAX) {
                    break;
                }
                pois.add(p.toPoiInfo());
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.mLocation, address, detail, pois);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
