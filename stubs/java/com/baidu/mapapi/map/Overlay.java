// Stand-in for the Baidu map SDK (not served): something drawn on the map, with its extra data.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {

    BaiduMap mMap;
    int mZIndex;
    Bundle mExtraInfo;

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
        }
    }

    abstract void draw(Canvas canvas, Projection projection, Context context);
}
