// Stand-in for the Baidu search SDK (not served): the answer to a transit route plan.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {

    private final List<TransitRouteLine> mRouteLines;

    TransitRouteResult(List<TransitRouteLine> routeLines) {
        mRouteLines = routeLines;
        if (routeLines == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<TransitRouteLine> getRouteLines() {
        return mRouteLines;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return null;
    }
}
