/*
 * Reports whether a network connection is available by delegating to the chat module's
 * CommonUtils.isNetWorkConnected.
 */
package com.dornenex.juyixia.utils.lib.uploader.utils;

import android.content.Context;

import com.dornenex.juyixia.one.ui.chat.utils.CommonUtils;

public final class EnvHelper {

    public static boolean isNetworkConnected(Context context) {
        return CommonUtils.isNetWorkConnected(context);
    }
}
