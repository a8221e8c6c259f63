/*
 * Keeps the time of the last back press. The activity's onKeyDown passes key events here and
 * returns the result.
 */
package com.dornenex.juyixia.utility;

import android.app.Activity;
import android.view.KeyEvent;

import com.dornenex.juyixia.utils.Helper;

/**
 * Back once shows a hint; back again within two seconds closes the activity.
 */
public class DoubleClickExitHelper {

    private static final long EXIT_INTERVAL_MS = 2000;

    private final Activity mActivity;
    /**
     * Starting at 0 puts the first press far outside the two-second window.
     */
    private long mLastBackTime = 0;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Presses at 10,000 and 11,500 ms are 1,500 ms apart, under 2,000, so the second one
        // finishes. A press at 12,500 ms would instead reset the time and show the hint again.
        if (now - mLastBackTime < EXIT_INTERVAL_MS) {
            mActivity.finish();
        } else {
            mLastBackTime = now;
            Helper.showToast("再按一次退出程序");
        }
        // Every back press returns true, so the default back handling never runs; other keys
        // return false.
        return true;
    }
}
