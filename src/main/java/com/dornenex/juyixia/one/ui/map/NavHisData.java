/*
 * Record for one stored route: start and end names, their coordinates, and the city. It is
 * serialized with Gson as a JSON list for the per-mode route history.
 */
package com.dornenex.juyixia.one.ui.map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NavHisData {

    public String startName;
    public double startLat;
    public double startLon;
    public String endName;
    public double endLat;
    public double endLon;
    public String city;

    public NavHisData(double startLat, double startLon, String startName, double endLat, double endLon, String endName, String city) {
        this.startLat = startLat;
        this.startLon = startLon;
        this.startName = startName;
        this.endLat = endLat;
        this.endLon = endLon;
        this.endName = endName;
        this.city = city;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * NavHisData objects instead of generic maps.
     */
    public static ArrayList<NavHisData> parseNavHisData(String json) {
        Type listType = new TypeToken<ArrayList<NavHisData>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, listType);
    }
}
