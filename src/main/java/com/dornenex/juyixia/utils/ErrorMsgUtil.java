package com.dornenex.juyixia.utils;

import android.content.Context;
import android.text.TextUtils;

public final class ErrorMsgUtil {

    /**
     * message itself, or the string defaultResId when message is empty.
     */
    public static String getError(Context context, String message, int defaultResId) {
        return TextUtils.isEmpty(message) ? context.getString(defaultResId) : message;
    }
}
