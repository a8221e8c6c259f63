// Stand-in for the Baidu search SDK (not served): the ends and city of a transit route plan.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;
    String mCity;

    public TransitRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        mCity = city;
        return this;
    }
}
