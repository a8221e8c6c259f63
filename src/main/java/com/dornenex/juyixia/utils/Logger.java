/*
 * Thin wrappers over android.util.Log that default the tag to "juyixia" and pass messages through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.dornenex.juyixia.utils;

import android.util.Log;

public final class Logger {

    private static final String TAG = "juyixia";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(Exception e) {
        Log.w(TAG, e);
    }

    public static void e(Throwable e) {
        // getMessage may be null, hence String.valueOf; the throwable itself is passed too, so its
        // stack trace is logged.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logExc(Exception e) {
        e(e);
    }
}
