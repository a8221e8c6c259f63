// Stand-in for Pgyer's crash SDK (com.pgyersdk, not served): crash reporting is off here, so registering does nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }
}
