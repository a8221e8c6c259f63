// Stand-in for the Baidu location SDK (not served): reports the fixes of the host's LocationManager (none if it has none) on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final LocationListener mUpdates = this::report;
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Reports the last fix now and, with a scan span of 1000 ms or more, each new fix of the active providers. */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        if (mOption.mScanSpan >= 1000) {
            for (String provider : mLocationManager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                try {
                    mLocationManager.requestLocationUpdates(provider, mOption.mScanSpan, 0, mUpdates,
                            Looper.getMainLooper());
                } catch (SecurityException e) {
                    // no permission: no updates from this provider
                }
            }
        }
        requestLocation();
    }

    public void stop() {
        mStarted = false;
        mLocationManager.removeUpdates(mUpdates);
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Reports the newest last-known fix of the enabled providers, if any. */
    public void requestLocation() {
        if (!mStarted) {
            return;
        }
        Location best = null;
        for (String provider : mLocationManager.getProviders(true)) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // no permission: no fix from this provider
            }
        }
        if (best != null) {
            report(best);
        }
    }

    private void report(Location location) {
        String city = mOption.mIsNeedAddress
                ? Place.cityOf(new LatLng(location.getLatitude(), location.getLongitude())) : null;
        final BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), city);
        mHandler.post(() -> {
            if (mStarted) {
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
