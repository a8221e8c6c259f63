/*
 * Records an analytics event by its id through Umeng's MobclickAgent for the given context.
 */
package com.dornenex.juyixia.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class UmengEvent {

    public static void triggerEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
