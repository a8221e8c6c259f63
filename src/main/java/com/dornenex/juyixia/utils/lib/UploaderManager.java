/*
 * Keeps a static reference to the QiniuUploader singleton, taken when this class initializes.
 */
package com.dornenex.juyixia.utils.lib;

import com.dornenex.juyixia.utils.lib.uploader.uploader.QiniuUploader;

/**
 * <p>
 * PACKAGE_NAME com.dornenex.juyixia.utils.lib.UploaderManager
 */
public class UploaderManager {
    private static QiniuUploader mUploader = QiniuUploader.getInstance();
}
