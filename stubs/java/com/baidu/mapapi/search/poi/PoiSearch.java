// Stand-in for the Baidu search SDK (not served): keyword search in a city over the places data; answers arrive on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * The keyword is matched as a substring against the local places data, where the SDK sends the
     * query to Baidu's online place service.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> inCity = new ArrayList<>();
        List<CityInfo> others = new ArrayList<>();
        List<String> otherNames = new ArrayList<>();
        for (Place p : Place.find(option.mKeyword)) {
            if (Place.sameCity(p.city, option.mCity)) {
                inCity.add(p.toPoiInfo());
            } else if (!otherNames.contains(p.city)) {
                otherNames.add(p.city);
                CityInfo city = new CityInfo();
                city.city = p.city;
                others.add(city);
            }
        }
        int from = option.mPageNum * option.mPageCapacity;
        List<PoiInfo> page = from < inCity.size()
                ? new ArrayList<>(inCity.subList(from, Math.min(inCity.size(), from + option.mPageCapacity))) : null;
        final PoiResult result = new PoiResult(page, inCity.isEmpty() && !others.isEmpty() ? others : null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
