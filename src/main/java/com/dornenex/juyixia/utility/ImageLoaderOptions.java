/*
 * Builds Universal Image Loader display options that differ only in the placeholder drawable: the
 * default head, the big head or the party background. Every call builds a new options object.
 */
package com.dornenex.juyixia.utility;

import android.graphics.Bitmap;

import com.dornenex.juyixia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageLoaderOptions {

    public static DisplayImageOptions avatar() {
        return global(R.drawable.ic_default_head);
    }

    public static DisplayImageOptions avatarBig() {
        return global(R.drawable.ic_big_default_head);
    }

    public static DisplayImageOptions global() {
        return global(R.drawable.image_default_party_bg);
    }

    /**
     * placeholderResId is shown while loading, for an empty url and when loading fails.
     */
    public static DisplayImageOptions global(int placeholderResId) {
        // Caches in memory and on disk. RGB_565 takes 2 bytes per pixel instead of the 4 of
        // ARGB_8888, which halves bitmap memory but drops transparency.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
