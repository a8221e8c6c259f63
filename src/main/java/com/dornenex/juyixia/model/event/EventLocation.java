/*
 * Immutable-by-convention bundle of a LatLng point, its address text and an mFrom marker, all
 * passed in together at construction.
 */
package com.dornenex.juyixia.model.event;

import com.baidu.mapapi.model.LatLng;

public class EventLocation {
    public LatLng location;
    public String mFrom;
    public String mAddress;

    public EventLocation(LatLng location, String mFrom, String mAddress) {
        super();
        this.location = location;
        this.mFrom = mFrom;
        this.mAddress = mAddress;
    }    
    
    
}
