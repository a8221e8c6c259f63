/*
 * Shows toasts on the application context from BaseApplication, so callers need no activity; short
 * for a string or string resource id, long only for a string.
 */
package com.dornenex.juyixia.utils;

import android.widget.Toast;

import com.dornenex.juyixia.BaseApplication;

public final class Helper {

    public static void showToast(String text) {
        Toast.makeText(BaseApplication.context(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.context(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(BaseApplication.context(), text, Toast.LENGTH_LONG).show();
    }
}
