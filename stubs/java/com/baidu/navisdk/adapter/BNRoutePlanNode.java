// Stand-in for the Baidu navigation SDK (not served): a start or end point handed to the navigator.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

    private final double mLongitude;
    private final double mLatitude;
    private final String mName;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
            CoordinateType coordinateType) {
        mLongitude = longitude;
        mLatitude = latitude;
        mName = name;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getName() {
        return mName;
    }

    public enum CoordinateType {
        WGS84, BD09LL
    }
}
