// Stand-in for the Baidu search SDK (not served): where an address is.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private final Place mPlace;

    /**
     * Only listed places resolve; the SDK geocodes any address online.
     */
    GeoCodeResult(Place place) {
        mPlace = place;
        if (place == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public LatLng getLocation() {
        return mPlace == null ? null : mPlace.location;
    }

    public String getAddress() {
        return mPlace == null ? null : mPlace.address;
    }
}
