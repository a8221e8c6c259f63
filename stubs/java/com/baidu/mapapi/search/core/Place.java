// Stand-in support for the Baidu search SDK (not served): the named places of /baidu/places.tsv that search, geocoding and routes answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class Place {

    public static final String SUBWAY_STATION = "地铁站";
    /** A point this close to a known place lies in that place's city. */
    public static final double CITY_RADIUS = 50000;

    private static List<Place> sPlaces;

    public final String city;
    public final String district;
    public final String type;
    public final String name;
    public final String address;
    public final LatLng location;
    public final List<String> lines;

    private Place(String[] f) {
        city = f[0];
        district = f[1];
        type = f[2];
        name = f[3];
        address = f[4];
        location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
        lines = f.length > 7 ? Arrays.asList(f[7].split("/")) : Collections.<String>emptyList();
    }

    private static synchronized List<Place> all() {
        if (sPlaces == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Place.class.getResourceAsStream("/baidu/places.tsv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.startsWith("#") && !line.trim().isEmpty()) {
                        list.add(new Place(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sPlaces = list;
        }
        return sPlaces;
    }

    /** "成都" and "成都市" are the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && stripCity(a).equals(stripCity(b));
    }

    private static String stripCity(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Places whose name or address holds the keyword, or whose type is it, in file order. */
    public static List<Place> find(String keyword) {
        List<Place> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return found;
        }
        for (Place p : all()) {
            if (p.name.toLowerCase(Locale.ROOT).contains(k) || p.address.toLowerCase(Locale.ROOT).contains(k)
                    || p.type.equalsIgnoreCase(k)) {
                found.add(p);
            }
        }
        return found;
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> near(LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : all()) {
            if (p.distanceTo(point) <= radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> p.distanceTo(point)));
        return found;
    }

    /** The nearest place of the type in the city, or null. */
    public static Place nearest(LatLng point, String city, String type) {
        for (Place p : near(point, Double.MAX_VALUE)) {
            if (sameCity(p.city, city) && p.type.equals(type)) {
                return p;
            }
        }
        return null;
    }

    /** The city the point lies in, or null when no known place is near. */
    public static String cityOf(LatLng point) {
        List<Place> near = near(point, CITY_RADIUS);
        return near.isEmpty() ? null : near.get(0).city;
    }

    public double distanceTo(LatLng point) {
        return DistanceUtil.getDistance(location, point);
    }

    public PoiInfo toPoiInfo() {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address;
        info.location = location;
        return info;
    }
}
