// Stand-in for the Baidu search SDK (not served): one page of places, or the other cities that have the keyword.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> mPois;
    private final List<CityInfo> mSuggestCities;

    PoiResult(List<PoiInfo> pois, List<CityInfo> suggestCities) {
        mPois = pois;
        mSuggestCities = suggestCities;
        error = pois != null ? ERRORNO.NO_ERROR
                : suggestCities != null ? ERRORNO.AMBIGUOUS_KEYWORD : ERRORNO.RESULT_NOT_FOUND;
    }

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    public List<CityInfo> getSuggestCityList() {
        return mSuggestCities;
    }
}
