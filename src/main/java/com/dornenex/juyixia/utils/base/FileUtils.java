package com.dornenex.juyixia.utils.base;

import android.os.Environment;

public final class FileUtils {

    /**
     * The external storage root, without a trailing "/".
     */
    public static String getSdcardDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
