/*
 * Search parameters for finding stores: chosen categories, budget, position as latitude and
 * longitude strings, a city id and a number.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;
import java.util.List;

//商家的搜索参数
public class ShopPara implements Serializable {
    private static final long serialVersionUID = -9174660369901073956L;
    public List<ActiveType> actives;
    public String budget;
    public String latitude;
    public String longitude;
    public String city_id;
    public int number;
}
