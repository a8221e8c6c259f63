/*
 * Fixed settings: DEBUG picks MartnUploader's base URL, the MAX values bound compression in
 * QiniuUploader, and MartnUploader requires both user strings.
 */
package com.dornenex.juyixia.utils.lib.uploader;

/**
 * <p>
 * PACKAGE_NAME com.dornenex.juyixia.utils.lib.uploader.UploaderConfig
 */
public class UploaderConfig {
    public static final boolean DEBUG = true;

    public static final int MAX_WIDTH = 111;
    public static final int MAX_HEIGHT = 111;
    public static final int MAX_SIZE = 11111;

    public static final String booheeUserkey = "";

    public static final String booheeUserToken = "";
}
