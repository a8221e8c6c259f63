/*
 * Wraps View.postOnAnimation, which needs API 16, so the runnable runs on the view's next
 * animation frame.
 */
package com.dornenex.juyixia.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
