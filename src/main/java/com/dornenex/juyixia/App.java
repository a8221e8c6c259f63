package com.dornenex.juyixia;

import android.content.Context;

import com.squareup.leakcanary.RefWatcher;

public class App {

    /**
     * Leak watching is switched off: the disabled watcher ignores every watch call.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return RefWatcher.DISABLED;
    }
}
