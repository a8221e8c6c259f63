/*
 * App-wide settings in the "one_preference" SharedPreferences file: the chosen city, the last
 * location, guide and hint flags, the version that last finished the startup guide, privacy
 * settings and per-user filters. Simple values use typed getters, and objects go through Gson as
 * JSON in getObject and putObject. Every write uses apply(), so the value is in memory at once and
 * reaches disk in the background.
 */
package com.dornenex.juyixia.database.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.model.LatLng;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.model.City;
import com.dornenex.juyixia.model.PrivacySetting;
import com.dornenex.juyixia.one.ui.survey.PopupByFilterSurvey;
import com.dornenex.juyixia.widget.popup.PopupByFilterParty;
import com.google.gson.Gson;

import java.util.Date;

/**
 * App-wide settings. Objects are kept as Gson JSON strings.
 */
public class OnePreference {

    private static final String PREF_NAME = "one_preference";

    private static final String KEY_CITY = "city";
    private static final String KEY_CITY_LIST_UPDATE_TIME = "city_list_update_time";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LOCATION_NAME = "location_name";
    private static final String KEY_GUIDE_PARTY_CUS = "guide_party_cus";
    private static final String KEY_GUIDE_PARTY_DIY = "guide_party_diy";
    private static final String KEY_PARTY_HOME_TITLE_SHOW = "party_home_title_show";
    private static final String KEY_SURVEY_HOME_TITLE_SHOW = "survey_home_title_show";
    private static final String KEY_LAST_STARTUP_VERSION = "last_startup_version";
    private static final String KEY_PRIVACY_SETTING = "privacy_setting";
    /**
     * The user id is appended to these prefixes, so each user keeps their own filter, for example
     * "main_party_filter_42".
     */
    private static final String KEY_PARTY_FILTER = "main_party_filter_";
    private static final String KEY_SURVEY_FILTER = "main_survey_filter_";

    /**
     * Shown until the user picks a city; the same city as id "1" of the server's city list.
     */
    private static final City DEFAULT_CITY = new City("1", "北京市", "beijing", "北京", "bj", "b", 1);

    private final SharedPreferences mPreferences;
    /**
     * A malformed stored string makes fromJson throw rather than return null.
     */
    private final Gson mGson = new Gson();

    private OnePreference(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call; all wrappers read the same preferences file, so a value
     * written through one is seen by the others.
     */
    public static OnePreference getInstance(Context context) {
        return new OnePreference(context);
    }

    public static PrivacySetting getPrivacySetting() {
        // Null until a setting has been saved.
        return getInstance(BaseApplication.context()).getObject(KEY_PRIVACY_SETTING, PrivacySetting.class);
    }

    public static void setPrivacySetting(PrivacySetting setting) {
        getInstance(BaseApplication.context()).putObject(KEY_PRIVACY_SETTING, setting);
    }

    public City getCity() {
        City city = getObject(KEY_CITY, City.class);
        // No saved city gives DEFAULT_CITY; saveCity(null) stores the JSON "null", which reads
        // back as null and also gives the default.
        return city != null ? city : DEFAULT_CITY;
    }

    public void saveCity(City city) {
        putObject(KEY_CITY, city);
    }

    /**
     * Null until the city list was saved once.
     */
    public Date getCityListUpdateTime() {
        long time = mPreferences.getLong(KEY_CITY_LIST_UPDATE_TIME, 0);
        return time == 0 ? null : new Date(time);
    }

    public void saveCityListUpdateTime() {
        mPreferences.edit().putLong(KEY_CITY_LIST_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Null until a location was saved.
     */
    public LatLng getLocation() {
        // Only latitude is checked, because saveLocation writes both keys together; a missing
        // longitude would read as 0.
        if (!mPreferences.contains(KEY_LATITUDE)) {
            return null;
        }
        // Stored as strings because SharedPreferences has no double type; String.valueOf and
        // parseDouble keep the full value.
        return new LatLng(Double.parseDouble(mPreferences.getString(KEY_LATITUDE, "0")),
                Double.parseDouble(mPreferences.getString(KEY_LONGITUDE, "0")));
    }

    public String getLocationName() {
        return mPreferences.getString(KEY_LOCATION_NAME, null);
    }

    public void saveLocationName(String name) {
        mPreferences.edit().putString(KEY_LOCATION_NAME, name).apply();
    }

    public void saveLocation(double latitude, double longitude) {
        // Both coordinates go into one edit, so either both are present or neither is.
        mPreferences.edit().putString(KEY_LATITUDE, String.valueOf(latitude))
                .putString(KEY_LONGITUDE, String.valueOf(longitude)).apply();
    }

    public boolean isGuidePartyCus() {
        // Defaults to true: the guide shows until setGuidePartyCus(false) is called.
        return mPreferences.getBoolean(KEY_GUIDE_PARTY_CUS, true);
    }

    public void setGuidePartyCus(boolean show) {
        mPreferences.edit().putBoolean(KEY_GUIDE_PARTY_CUS, show).apply();
    }

    public boolean isGuidePartyDiy() {
        // Same rule as isGuidePartyCus, under its own key.
        return mPreferences.getBoolean(KEY_GUIDE_PARTY_DIY, true);
    }

    public void setGuidePartyDiy(boolean show) {
        mPreferences.edit().putBoolean(KEY_GUIDE_PARTY_DIY, show).apply();
    }

    public boolean isPartyHomeTitleShow() {
        // True until setPartyHomeTitleShow is called; that method only stores false.
        return mPreferences.getBoolean(KEY_PARTY_HOME_TITLE_SHOW, true);
    }

    /**
     * The hint is shown until the user taps it away once.
     */
    public void setPartyHomeTitleShow() {
        mPreferences.edit().putBoolean(KEY_PARTY_HOME_TITLE_SHOW, false).apply();
    }

    public boolean isSurveyHomeTitleShow() {
        // Same rule for the survey hint: setSurveyHomeTitleShow only stores false, and no method
        // here sets the flag back to true.
        return mPreferences.getBoolean(KEY_SURVEY_HOME_TITLE_SHOW, true);
    }

    public void setSurveyHomeTitleShow() {
        mPreferences.edit().putBoolean(KEY_SURVEY_HOME_TITLE_SHOW, false).apply();
    }

    /**
     * 0 until the guide was finished once.
     */
    public int getLastStartupVersion() {
        return mPreferences.getInt(KEY_LAST_STARTUP_VERSION, 0);
    }

    public void setLastStartupVersion(int version) {
        mPreferences.edit().putInt(KEY_LAST_STARTUP_VERSION, version).apply();
    }

    public PopupByFilterParty.Filter getPopupByMainPartyFilter(String userId) {
        // Null for a user with no saved filter; a null userId gives the key
        // "main_party_filter_null".
        return getObject(KEY_PARTY_FILTER + userId, PopupByFilterParty.Filter.class);
    }

    public void setPopupByMainPartyFilter(String userId, PopupByFilterParty.Filter filter) {
        putObject(KEY_PARTY_FILTER + userId, filter);
    }

    public PopupByFilterSurvey.Filter getPopupByMainSurveyFilter(String userId) {
        return getObject(KEY_SURVEY_FILTER + userId, PopupByFilterSurvey.Filter.class);
    }

    public void setPopupByMainSurveyFilter(String userId, PopupByFilterSurvey.Filter filter) {
        putObject(KEY_SURVEY_FILTER + userId, filter);
    }

    private <T> T getObject(String key, Class<T> type) {
        String json = mPreferences.getString(key, null);
        return json == null ? null : mGson.fromJson(json, type);
    }

    private void putObject(String key, Object value) {
        // A null value is stored as the string "null", which getObject reads back as null.
        mPreferences.edit().putString(key, mGson.toJson(value)).apply();
    }
}
