// Stand-in for the Baidu search SDK (not served): candidates for an ambiguous route end; plans by location are never ambiguous.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {

    private List<PoiInfo> mSuggestStartNode;

    public List<PoiInfo> getSuggestStartNode() {
        return mSuggestStartNode;
    }
}
