/*
 * Stores and reads the logged-in user's string values in a private SharedPreferences file named by
 * PREF_NAME. Each static getter builds a fresh wrapper through getInstance and reads one key, so
 * callers need only a Context, while putString and clear write through apply.
 */
package com.dornenex.juyixia.database.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's values. Keys the app writes: user_id, token, phone, nickname, username,
 * sex, birthday, identity.
 */
public class UserPreference {

    private static final String PREF_NAME = "user_preference";

    public static final String USER_ID = "user_id";
    public static final String TOKEN = "token";
    public static final String PHONE = "phone";
    public static final String NICKNAME = "nickname";

    private final SharedPreferences mPreferences;

    private UserPreference(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Makes a new wrapper on every call instead of keeping one; each wraps the same named
     * preferences file, so values written through one are read through another.
     */
    public static UserPreference getInstance(Context context) {
        return new UserPreference(context);
    }

    public static String getUserId(Context context) {
        return getInstance(context).getString(USER_ID);
    }

    public static String getToken(Context context) {
        return getInstance(context).getString(TOKEN);
    }

    public static String getNickName(Context context) {
        return getInstance(context).getString(NICKNAME);
    }

    public static String getUserPhone(Context context) {
        return getInstance(context).getString(PHONE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null for a key never written.
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
