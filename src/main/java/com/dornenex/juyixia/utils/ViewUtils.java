/*
 * Converts dp to whole pixels with the screen density, rounding to the nearest: 3 dp at density
 * 1.5 gives 4.5 + 0.5, so 5.
 */
package com.dornenex.juyixia.utils;

import com.dornenex.juyixia.BaseApplication;

public final class ViewUtils {

    public static int dip2px(float dp) {
        return (int) (dp * BaseApplication.resources().getDisplayMetrics().density + 0.5f);
    }
}
