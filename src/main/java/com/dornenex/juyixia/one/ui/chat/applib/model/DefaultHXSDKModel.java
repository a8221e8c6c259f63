/*
 * Stores and reads the chat id and password as two string entries of the app's default
 * SharedPreferences, and answers the remaining settings with fixed values. Each save writes
 * synchronously with commit and returns whether the write reached storage. Each read returns null
 * until the matching save has run.
 */
package com.dornenex.juyixia.one.ui.chat.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the chat account in the default SharedPreferences.
 */
public class DefaultHXSDKModel extends HXSDKModel {

    private static final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";

    protected Context context;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    /**
     * The preferences are looked up again on every call rather than kept in a field, so context
     * must stay set for the object's whole life.
     */
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean saveHXId(String hxId) {
        return getPreferences().edit().putString(PREF_USERNAME, hxId).commit();
    }

    @Override
    public String getHXId() {
        return getPreferences().getString(PREF_USERNAME, null);
    }

    @Override
    public boolean savePassword(String pwd) {
        return getPreferences().edit().putString(PREF_PWD, pwd).commit();
    }

    @Override
    public String getPwd() {
        return getPreferences().getString(PREF_PWD, null);
    }

    /**
     * Fixed to false; no setting or build flag is read.
     */
    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

    @Override
    public String getAppProcessName() {
        // The package name is also the name of the app's default process.
        return context.getPackageName();
    }
}
