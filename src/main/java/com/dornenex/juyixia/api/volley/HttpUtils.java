/*
 * Holds the process-wide Volley request queue and a bitmap memory cache sized from the device's
 * per-app memory class. init must run once before getRequestQueue is used, because it creates both
 * statics. The cache weighs each entry in bytes through getBitmapBytes, so its limit is a byte
 * budget rather than an entry count.
 */
package com.dornenex.juyixia.api.volley;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class HttpUtils {

    private static RequestQueue mRequestQueue;
    private static LruCache<String, Bitmap> mMemoryCache;
    public static final String PRODUCTION = "https://api.boohee.com";
    public static final String QA = "https://api.ejianfei.com";

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int memClass = am.getMemoryClass();
        // The budget is a sixth of the memory class in bytes: for a class of 48, 1024*1024*48/6 =
        // 8388608 bytes (8 MB). Multiplying before dividing keeps the fraction from being lost.
        int cacheSize = 1024 * 1024 * memClass / 6;
        HttpUtils.mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            protected int sizeOf(String key, Bitmap value) {
                return HttpUtils.getBitmapBytes(value);
            }
        };
    }

    /**
     * Fails fast with IllegalStateException when init has not been called.
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * On API 12 and later the size comes from getByteCount, and on older versions from row bytes
     * times height. A negative result throws instead of entering the cache's running total.
     */
    private static int getBitmapBytes(Bitmap bitmap) {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            result = BitmapHoneycombMR1.getByteCount(bitmap);
        else
            result = bitmap.getRowBytes() * bitmap.getHeight();

        if (result < 0)
            throw new IllegalStateException("Negative size: " + bitmap);

        return result;
    }

    /**
     * Keeps the API 12 call in its own class so it is only reached behind the SDK check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private static class BitmapHoneycombMR1 {
        static int getByteCount(Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    }
}
