/*
 * QiniuUploader posts these callbacks for a batch on the main thread: onStart, one failure
 * message, progress, and the final picture list.
 */
package com.dornenex.juyixia.utils.lib.uploader;

import com.dornenex.juyixia.utils.lib.uploader.model.Picture;

import java.util.List;

/**
 * <p>
 * PACKAGE_NAME com.dornenex.juyixia.utils.lib.uploader.OnUploadListener
 */
public interface OnUploadListener {

    public void onStart();

    public void onFailed(String mes);

    /**
     * 进度从0~100
     */
    public void onProgress(int value);

    public void onSuccess(List<Picture> pictures);
}
