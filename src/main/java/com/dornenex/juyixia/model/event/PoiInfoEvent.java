/*
 * Pairs a list of PoiInfo search results with the name that is current when the results arrive.
 */
package com.dornenex.juyixia.model.event;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiInfoEvent {
    public List<PoiInfo> mPoiInfo;
    public String mCurName;
    public PoiInfoEvent(List<PoiInfo> poiInfo,String curName) {
        this.mPoiInfo = poiInfo;
        this.mCurName = curName;
    }    
}
