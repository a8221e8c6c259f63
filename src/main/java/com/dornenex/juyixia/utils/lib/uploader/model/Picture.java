/*
 * Data for one image; QiniuUploader matches entries by path and stores each upload's response JSON
 * in extraData.
 */
package com.dornenex.juyixia.utils.lib.uploader.model;

import org.json.JSONObject;

/**
 * <p>
 * PACKAGE_NAME com.dornenex.juyixia.utils.lib.uploader.model.Picture
 */
public class Picture {
    public int width;
    public int height;
    public long originalSize;
    public String path;
    public JSONObject extraData;
}
