package com.dornenex.juyixia.one.ui.map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * One navigation history entry, stored as JSON in the cache for each travel mode.
 */
public class NavHisData {

    public String startName;
    public double startLat;
    public double startLon;
    public String endName;
    public double endLat;
    public double endLon;
    public String city;

    /**
     * x values are latitudes and y values are longitudes, first for the start and then for the
     * end.
     */
    public NavHisData(double x1, double y1, String name1, double x2, double y2, String name2, String city) {
        this.startLat = x1;
        this.startLon = y1;
        this.startName = name1;
        this.endLat = x2;
        this.endLon = y2;
        this.endName = name2;
        this.city = city;
    }

    /**
     * Gson returns null for null or empty input.
     */
    public static ArrayList<NavHisData> parseNavHisData(String json) {
        Type listType = new TypeToken<ArrayList<NavHisData>>(){}.getType();
        Gson gson = new Gson();
        ArrayList<NavHisData> partyList = gson.fromJson(json, listType);
        return partyList;
    }
}
